/*
 * Holds the state for editing an order item. It loads item sections, arranges them into a tree of
 * visibility dependencies, seeds default selections, and keeps selections and section visibility
 * in step as the user picks; it also loads baskets and combo slots. Each load rebuilds rootNodes
 * from the fetched sections and only then calls initDefaults, which reads rootNodes and the
 * sections published in _uiState. Selections live in two snapshot maps keyed by section id and are
 * mirrored in each section's mutable selectedIds, which the visibility checks read. Navigation
 * events go through a buffered channel, and onScreenShown reruns the stored reload closure when an
 * event asks for it.
 */
package app.ordering.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.api.ApiErrorResponse
import app.api.ApiSuccessResponse
import app.api.OrderRepository
import app.location.LocationManager2
import com.torlarel.app.ordering.models.Option
import com.torlarel.app.ordering.models.Section
import com.torlarel.app.ordering.models.TreeNode
import com.torlarel.app.ordering.models.VisibilityDependentConditionItem
import com.google.gson.JsonObject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ItemEditViewModel(val networkDataSource: OrderRepository, private val locationManager:
LocationManager2) : ViewModel() {
    /**
     * Buffered, so the send in submitComboItem does not suspend while nobody collects;
     * receiveAsFlow hands each event to only one collector.
     */
    private val channel = Channel<OrderEvent>(Channel.BUFFERED)
    val events = channel.receiveAsFlow()

    /**
     * uiState and uiStateView are this same flow object, so writes through any of them land in one
     * state.
     */
    val _uiState = MutableStateFlow(OrderItemUiState(loading = false, isEdit = false))
    val uiState: MutableStateFlow<OrderItemUiState> =
        _uiState

    private val _basketState = MutableStateFlow(OrderBasketUiState(null, false, null))
    val basketState: MutableStateFlow<OrderBasketUiState> = _basketState

    /**
     * Configuration picks per section id; for a required section the list holds exactly the one
     * picked option.
     */
    val configurationSelections = SnapshotStateMap<String, List<Option>>()
    /**
     * Option picks per section id; an option picked again replaces its earlier entry by id,
     * carrying the new currentSelection.
     */
    val optionSelections = SnapshotStateMap<String, List<Option>>()

    /**
     * Tree roots from buildRootNodes; selectOption and initDefaults walk them, so they must be
     * rebuilt for a new load before defaults are seeded.
     */
    val rootNodes = mutableListOf<TreeNode>()

    /**
     * Resets a whole subtree to defaults; selectOption calls it when a child's condition stops
     * holding. Configuration sections take every option with default > 0. Options sections set
     * each option's currentSelection to its default and put the defaulted ones into
     * optionSelections by id. For example, options A (default 0) and B (default 2) end with A at 0
     * and B at 2, and only B goes into the map.
     */
    fun applyDefaults(node: TreeNode) {
        if (node.section.type == "configuration") {
            val defaultOptions = getSectionOptions(node.section).filter { it.default > 0 }
            configurationSelections[node.section.id] = defaultOptions
            node.section.selectedIds = defaultOptions.map { it.id }
        } else if (node.section.type == "options") {
            getSectionOptions(node.section).forEach {
                it.currentSelection = it.default
                if (it.default > 0) {
                    optionSelections.compute(node.section.id) { _, list ->
                        val newList = (list ?: mutableListOf()).filter { s -> s.id != it.id }
                            .toMutableList()
                        newList.add(it)
                        newList
                    }
                }
            }
        }
        // Recurses into every descendant, so an entire branch returns to its defaults.
        node.children.forEach { applyDefaults(it) }
    }

    /**
     * Seeds the same defaults as applyDefaults, but over the flat list, so sections left out of
     * the tree are also visited. Each section first becomes visible only when it has neither a
     * single-option dependency nor any condition group.
     */
    fun initDefaults(sections: List<Section>) {
        sections.forEach { section ->
            section.isVisible =
                (getVisibilityDependentOnId(section) == null) && getVisibilityConditions(section).isEmpty()

            if (section.type == "configuration") {
                val defaultOptions = getSectionOptions(section).filter { it.default > 0 }
                configurationSelections[section.id] = defaultOptions
                section.selectedIds = defaultOptions.map { it.id }
            } else if (section.type == "options") {
                getSectionOptions(section).forEach { option ->
                    option.currentSelection = option.default
                    if (option.default > 0) {
                        optionSelections.compute(section.id) { _, list ->
                            val newList = (list ?: mutableListOf()).filter { it.id != option.id }
                                .toMutableList()
                            newList.add(option)
                            newList
                        }
                    }
                }
            }
        }

        // Only roots that already hold a selection push visibility down their subtrees; the other
        // subtrees keep the values set above, which hide every dependent section.
        rootNodes.forEach { node ->
            if (!node.section.selectedIds.isNullOrEmpty()) {
                updateVisibilityRecursively(node, null)
            }
        }
    }

    /**
     * Drops sections with neither a configuration nor options. Roots are the sections with no
     * visibility dependency of either kind, and each one is expanded recursively.
     */
    fun buildRootNodes(sections: List<Section>): List<TreeNode> {
        val validSections = sections.filter { it.configuration != null || it.options != null }
        val roots =
            validSections.filter { getVisibilityDependentOnId(it) == null && getVisibilityConditions(it).isEmpty() }
        return roots.map { buildNode(it, validSections) }
    }

    /**
     * A candidate becomes a child when it depends on one of this section's options, either
     * directly by id or through a condition item whose id is this section's id and whose value is
     * that option's id. For example, if section S has options o1 and o2, a candidate with
     * visibilityDependentOnId o2 becomes its child. A section matching several parents appears
     * under each one. Dependencies must form no cycle, because expansion recurses without a
     * visited set.
     */
    fun buildNode(section: Section, all: List<Section>): TreeNode {
        val dependentId = getVisibilityDependentOnId(section)
        section.isVisible = dependentId == null && getVisibilityConditions(section).isEmpty()

        var children = all.filter { candidate ->
            val conditions = getVisibilityConditions(candidate)
            val myOptions = getSectionOptions(section)

            // A section without options can have no children.
            if (myOptions.isEmpty()) return@filter false

            myOptions.any { option ->
                val isEasyDependency = getVisibilityDependentOnId(candidate) == option.id

                if (isEasyDependency) return@any true
                if (conditions.isEmpty()) return@any false

                val nodeConditionsMet = conditions.any { group ->
                    group.any { item -> item.id == section.id && item.value == option.id }
                }

                if (nodeConditionsMet) return@any true

                return@any false
            }
        }

        return TreeNode(
            section, children.map { buildNode(it, all) }
        )
    }

    /** Id of the single option this section's visibility depends on, if any. */
    fun getVisibilityDependentOnId(section: Section): String? {
        // When both a configuration and options are set, the configuration is read and the options
        // are ignored.
        return if (section.configuration != null) {
            section.configuration.visibilityDependentOnId
        } else if (section.options != null) {
            section.options.visibilityDependentOnId
        } else {
            null
        }
    }

    /** Condition groups this section's visibility depends on. */
    fun getVisibilityConditions(section: Section): List<List<VisibilityDependentConditionItem>> {
        return if (section.configuration != null) {
            section.configuration.visibilityDependentConditions ?: emptyList()
        } else if (section.options != null) {
            section.options.visibilityDependentConditions ?: emptyList()
        } else {
            emptyList()
        }
    }

    /**
     * Depth-first search returning the first node whose section id matches, or null; for a section
     * under several parents, only the first copy found is returned.
     */
    private fun findNode(target: String, node: TreeNode): TreeNode? {
        if (node.section.id == target) return node
        for (child in node.children) {
            val found = findNode(target, child)
            if (found != null) return found
        }
        return null
    }

    private fun getSectionOptions(section: Section): List<Option> {
        // The configuration takes precedence here too, matching the two visibility getters.
        return if (section.configuration != null) {
            section.configuration.options
        } else if (section.options != null) {
            section.options.options
        } else {
            emptyList()
        }
    }

    /**
     * Recomputes visibility top-down. The node passed with a null parent keeps its own isVisible.
     * Each descendant is visible only when its own condition holds and its parent is visible, so
     * hiding a section hides its whole subtree. A direct dependency is checked against the
     * parent's selectedIds only; condition groups are checked against the selections of all
     * sections in the ui state.
     */
    private fun updateVisibilityRecursively(node: TreeNode, parent: TreeNode?) {
        parent?.let {
            val easyDependentId = getVisibilityDependentOnId(node.section)
            val complexConditions = getVisibilityConditions(node.section)
            val parentSelectedIds = it.section.selectedIds.orEmpty()
            val selectedIdsMap = getSelectedIdsMap()
            val isMet = if (easyDependentId != null) {
                parentSelectedIds.contains(easyDependentId)
            } else {
                conditionsMet(complexConditions, selectedIdsMap)
            }
            node.section.isVisible = isMet && it.section.isVisible
        }
        node.children.forEach { child ->
            updateVisibilityRecursively(child, node)
        }
    }

    /** True when there are no groups or every item of at least one group is selected. */
    private fun conditionsMet(
        groups: List<List<VisibilityDependentConditionItem>>, selectedIdsBySection: Map<String, List<String>>,
    ): Boolean {
        if (groups.isEmpty()) return true
        // For example, groups [[(s1,a),(s2,b)],[(s3,c)]] are met when s1 has a and s2 has b
        // selected, or when s3 has c.
        return groups.any { group ->
            group.all { item ->
                val selectedList = selectedIdsBySection[item.id].orEmpty()
                selectedList.contains(item.value)
            }
        }
    }

    /**
     * Snapshots selectedIds per section from the sections published in _uiState. Null data gives
     * an empty map, which fails every non-empty condition.
     */
    private fun getSelectedIdsMap(): Map<String, List<String>> {
        val base = _uiState.value.data?.sections ?: return emptyMap()
        return base.associate { it.id to (it.selectedIds ?: emptyList()) }
    }

    /**
     * Applies a user pick, then re-checks the picked section's direct children: any child whose
     * condition no longer holds has its subtree reset to defaults, and visibility is then
     * recomputed from that section down. In a configuration section, required acts as a radio and
     * replaces the pick. Otherwise a pick toggles: maxLimit 1 swaps the single pick, and a larger
     * limit ignores new picks once full. An options section stores the option, replacing any entry
     * by id.
     */
    fun selectOption(section: Section, selectedOption: Option) {
        if (section.type == "configuration") {
            val radio = section.configuration?.required == true
            if (radio) {
                configurationSelections[section.id] = listOf(selectedOption)
                section.selectedIds = listOf(selectedOption.id)
            } else if (section.configuration?.required == false) {
                val isAlreadySelected = section.selectedIds?.contains(selectedOption.id) == true
                val currentCount = section.selectedIds?.size ?: 0
                val maxLimit = section.configuration.maxLimit

                if (maxLimit == null) {
                    if (section.selectedIds?.contains(selectedOption.id) == true) {
                        removeSelection(section, selectedOption)
                    } else {
                        addSelection(section, selectedOption)
                    }
                } else if (maxLimit == 1) {
                    if (isAlreadySelected) {
                        removeSelection(section, selectedOption)
                    } else {
                        configurationSelections[section.id] = listOf(selectedOption)
                        section.selectedIds = listOf(selectedOption.id)
                    }
                } else {
                    // For example, with maxLimit 3 and three options picked, tapping a fourth does
                    // nothing, while tapping a picked one removes it.
                    if (isAlreadySelected) {
                        removeSelection(section, selectedOption)
                    } else if (currentCount < maxLimit) {
                        addSelection(section, selectedOption)
                    }
                }
            }
        } else if (section.type == "options") {
            val current = optionSelections[section.id]
            val list = current ?: mutableListOf()
            val newList = list.toMutableList()
            val existingIndex = newList.indexOfFirst { it.id == selectedOption.id }
            if (existingIndex >= 0) {
                newList[existingIndex] = selectedOption
            } else {
                newList.add(selectedOption)
            }
            // Copies the picked count onto the matching option held by the section, so the section
            // model and the map agree.
            section.options?.options?.find { it.id == selectedOption.id }?.currentSelection =
                selectedOption.currentSelection
            optionSelections[section.id] = newList
        }

        // Uses the first tree node for this section; a section absent from the tree skips all
        // re-evaluation.
        val node = rootNodes.firstNotNullOfOrNull { findNode(section.id, it) }
        if (node != null) {
            node.children.forEach { child ->
                val easyDependentId = getVisibilityDependentOnId(child.section)
                val complexConditions = getVisibilityConditions(child.section)
                val selectedIdsMap = getSelectedIdsMap()
                val isMet = if (easyDependentId != null) {
                    section.selectedIds.orEmpty().contains(easyDependentId)
                } else {
                    conditionsMet(complexConditions, selectedIdsMap)
                }
                // Children whose condition still holds keep their picks; the rest are reset before
                // visibility hides them.
                if (!isMet) {
                    applyDefaults(child)
                }
            }
            // The null parent leaves the picked section's own visibility as it was.
            updateVisibilityRecursively(node, null)
        }
    }

    /**
     * Removes the option by id from both the snapshot map and selectedIds; an absent option leaves
     * both unchanged, and a null selectedIds stays null.
     */
    fun removeSelection(section: Section, option: Option) {
        configurationSelections.compute(section.id) { _, current ->
            var list = current?.toMutableList() ?: mutableListOf()
            list = list.filter { it.id != option.id }.toMutableList()
            list
        }

        section.selectedIds = section.selectedIds?.minus(option.id)
    }

    /**
     * The map keeps at most one entry per id, but selectedIds appends without a check, so callers
     * add only options that are not yet selected.
     */
    fun addSelection(section: Section, option: Option) {
        configurationSelections.compute(section.id) { _, current ->
            var list = current?.toMutableList() ?: mutableListOf()
            list = list.filter { it.id != option.id }.toMutableList()
            list.add(option)
            list
        }

        section.selectedIds = section.selectedIds?.plus(option.id) ?: listOf(option.id)
    }

    fun fetchPathData(path: String, data: JsonObject) {
        _uiState.update { it.copy(loading = true) }
        viewModelScope.launch {
            val location = locationManager.getSelectedLocation()
            // A null location passes a null host; a null item gives no sections and an empty tree.
            val itemData = networkDataSource.getOrderItem(location?.host, path, data)
            val sections = itemData?.sections.orEmpty()
            rootNodes.clear()
            rootNodes.addAll(buildRootNodes(sections))
            // Data is published before initDefaults because the visibility checks read the
            // sections from _uiState.
            _uiState.update { it.copy(data = itemData) }
            initDefaults(sections)
            // Loading clears only after the defaults are seeded.
            _uiState.update { it.copy(data = itemData, loading = false) }
        }
    }

    fun submitComboItem(itemId: String, comboId: String, navigateTo: String?, data: JsonObject) {
        _uiState.update { it.copy(loading = true) }
        viewModelScope.launch {
            val location = locationManager.getSelectedLocation()
            val result = networkDataSource.postComboItem(location?.host, itemId, comboId, data)
            _uiState.update { it.copy(loading = false, postData = result) }
            // The event asks for a reload, which onScreenShown turns into a rerun of the last
            // stored load.
            channel.send(OrderEvent.NavigateTo(navigateTo, forReload = true))
        }
    }

    val uiStateView: StateFlow<OrderItemUiState> = _uiState

    /** The last combo load, run again when a submitted slot asks for a reload. */
    private var reload: (suspend () -> Unit)? = null

    /** Loads an item, or its edit form when [edit], in a combo slot when [comboId] and [slotId] are given. */
    suspend fun fetchPathData(itemId: String, edit: Boolean, comboId: String?, slotId: String?) =
        SubmitOrderLambda(edit, this, itemId, comboId, slotId).invoke(viewModelScope)

    /** Reloads the item loaded last. */
    suspend fun loadOrderItem() = reload?.invoke() ?: _uiState.update { it.copy(loading = false) }

    suspend fun submitItem(itemId: String, edit: Boolean, data: JsonObject) =
        SubmitItemLambda(edit, this, itemId, data).invoke(viewModelScope)

    /** Loads the user's basket into [basketState]. */
    suspend fun loadOrderBasket() {
        // Reads coordinates straight from locationManager; a response that is neither a success
        // nor an error leaves basketState unchanged.
        val res = networkDataSource.api.getOrderBasket(locationManager.latitude, locationManager.longitude)
        if (res is ApiSuccessResponse) {
            _basketState.update { it.copy(data = res.body.getData(), loading = false, error = null) }
        } else if (res is ApiErrorResponse) {
            _basketState.update { it.copy(loading = false, error = res.errorMessage) }
        }
    }

    /** Loads a placed order's receipt into [basketState]. */
    suspend fun getOrderBasketState(orderId: String) = ItemLoadLambda(this, orderId, 1).invoke(viewModelScope)

    /**
     * Stores the load as reload before running it, so a later reload event repeats this same combo
     * load.
     */
    suspend fun loadBasket(comboId: String) {
        reload = { ItemLoadLambda(this, comboId, 0).invoke(viewModelScope) }
        reload!!()
    }

    /** Loads the products of one slot of a combo. */
    suspend fun loadComboSlot(comboId: String, slotId: String) {
        // Replaces any earlier reload. The closure rebuilds the tree, publishes the data and seeds
        // defaults as fetchPathData does, then puts both selection maps into the ui state.
        reload = {
            val res = networkDataSource.api.getComboProducts(comboId, slotId)
            if (res is ApiSuccessResponse) {
                val data = res.body.getData()
                val sections = data?.sections ?: emptyList()
                rootNodes.clear()
                rootNodes.addAll(buildRootNodes(sections))
                _uiState.update { it.copy(data = data) }
                initDefaults(sections)
                _uiState.update {
                    it.copy(data = data, configIdSelectionsMap = configurationSelections, optionsSelectionMap = optionSelections, loading = false)
                }
            } else if (res is ApiErrorResponse) {
                _uiState.update { it.copy(loading = false, error = res.errorMessage) }
            }
        }
        reload!!()
    }

    /** While the screen shows, a submitted combo slot that asks for a reload loads the combo again. */
    suspend fun onScreenShown() {
        // Collects until the calling coroutine is cancelled; events other than reload-requesting
        // NavigateTo are consumed and dropped. Because each event reaches one collector only, a
        // second collector of events would split the events with this one.
        events.collect { event ->
            if (event is OrderEvent.NavigateTo && event.forReload) reload?.invoke()
        }
    }

    /**
     * Clears loading, error and the posted result together.
     */
    fun stopLoading() {
        _uiState.update { it.copy(loading = false, error = null, postData = null) }
    }
}
