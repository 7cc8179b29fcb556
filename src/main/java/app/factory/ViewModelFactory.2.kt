// The rest of ViewModelFactory's `when (id)`: the view models that are not in the build yet. Each case
// moves into ViewModelFactory.kt (and its class name into ViewModelComponentImpl.viewModelIds) when its
// view model compiles; this file goes once it is empty. Imports it needs: app.contacts.PhoneNumberViewModel.
            1 -> {
                val context = component.applicationContextModule.applicationContext
                val repository = component.rtRepositoryProvider.get() as OrderRepository
                PhoneNumberViewModel(context, repository)
            }
