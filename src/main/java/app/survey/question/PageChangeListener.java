package app.survey.question;

import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.logging.LogHelper;
import app.pager.PageChangeCallback;
import app.survey.model.Survey;
import app.survey.rating.RatingThanksFragment;

import com.instabug.survey.R;
import com.torlarel.app.fragment.RedeemListFragment;
import com.torlarel.app.fragment.RewardsContainerFragment;
import com.torlarel.app.fragment.StoreDirectoryFragment;
import com.torlarel.app.fragment.StoreListFragment;

import java.util.ArrayList;

/**
 * One callback shared by four pagers. index selects both the handler and what `list` is cast to: 0
 * survey, 1 rewards, 2 redeem, anything else directory.
 */
public final class PageChangeListener implements PageChangeCallback {

    public final int index;

    public final Fragment list;

    public PageChangeListener(final Fragment fragment, final int index) {
        this.index = index;
        this.list = fragment;
    }

    /**
     * Scroll-state and scroll callbacks do nothing for any pager.
     */
    private void onSurveyScrollStateChanged(final int state) {
    }

    private void onRewardsScrollStateChanged(final int state) {
    }

    private void onRedeemScrollStateChanged(final int state) {
    }

    private void onDirectoryScrollStateChanged(final int state) {
    }

    private void onSurveyPageScrolled(final int i, final float v) {
    }

    private void onRewardsPageScrolled(final int i, final float v) {
    }

    private void onRedeemPageScrolled(final int i, final float v) {
    }

    private void onDirectoryPageScrolled(final int i, final float v) {
    }

    /**
     * When the thanks page is reached, fills its title and message. The survey's thank-you text is
     * used, falling back to the default title string and the question's own title.
     */
    private void onSurveyPageSelected(final int index) {
        final Fragment fragment = (Fragment) ((BaseSurveyFragment) this.list).questionFragments.get(index);
        if (fragment instanceof RatingThanksFragment) {
            final RatingThanksFragment b3 = (RatingThanksFragment) fragment;
            final Survey currentSurvey = b3.currentSurvey;
            // Nothing is set unless the survey, question text view and question are all present.
            if (currentSurvey != null && b3.questionText != null && b3.currentQuestion != null) {
                if (currentSurvey.getThankYouTitle() != null) {
                    final TextView d = b3.thanksTitle;
                    if (d != null) {
                        d.setText((CharSequence) currentSurvey.getThankYouTitle());
                    }
                }
                else {
                    final TextView d2 = b3.thanksTitle;
                    if (d2 != null) {
                        d2.setText(R.string.instabug_custom_survey_thanks_title);
                    }
                }
                if (currentSurvey.getThankYouMessage() != null) {
                    b3.questionText.setText((CharSequence) currentSurvey.getThankYouMessage());
                }
                else {
                    final String b4 = b3.currentQuestion.title;
                    if (b4 != null) {
                        b3.questionText.setText((CharSequence) b4);
                    }
                }
            }
        }
    }

    private void onRewardsPageSelected(final int index) {
        final RewardsContainerFragment list = (RewardsContainerFragment) this.list;
        if (list.getActivity() != null) {
            final WindowManager.LayoutParams attributes = list.getActivity().getWindow().getAttributes();
            float screenBrightness;
            // The first rewards page forces full brightness (1.0). Any other page restores
            // savedBrightness.
            if (index == 0) {
                screenBrightness = 1.0f;
            }
            else {
                screenBrightness = list.savedBrightness;
            }
            attributes.screenBrightness = screenBrightness;
            list.getActivity().getWindow().setAttributes(attributes);
        }
    }

    private void onRedeemPageSelected(final int index) {
        String.valueOf(index);
        Object[] args = new Object[0];
        LogHelper.log(args);
        ((RedeemListFragment) this.list).slider.setIndex(index);
    }

    private void onDirectoryPageSelected(final int i) {
        String.valueOf(i);
        Object[] args = new Object[0];
        LogHelper.log(args);
        final StoreDirectoryFragment list = (StoreDirectoryFragment) this.list;
        // Each page change drops pending markers, hides the filter group (GONE) and makes the
        // store card invisible, keeping its space.
        list.pendingNearbyMarker = null;
        list.pendingFavoriteMarker = null;
        ((RadioGroup) list.binding.filterGroup).setVisibility(8);
        list.binding.storeCard.setVisibility(4);
        // Page 0 shows favorites only when tabs are enabled. Otherwise the nearby list is drawn.
        // The map is fitted only when the chosen list has stores.
        if (i == 0 && list.tabsEnabled) {
            final StoreListFragment favoritesListFragment = list.favoritesListFragment;
            if (favoritesListFragment != null) {
                list.addDirectoryMarkers(1, favoritesListFragment.getStores());
                list.favoritesListFragment.selectStoreOnMap(null);
                if (((ArrayList) list.favoritesListFragment.getStores()).size() != 0) {
                    list.fitMapToMarkers(list.favoriteMarkers);
                }
            }
        } else {
            final StoreListFragment nearbyListFragment = list.nearbyListFragment;
            if (nearbyListFragment != null) {
                list.addDirectoryMarkers(0, nearbyListFragment.getStores());
                list.nearbyListFragment.selectStoreOnMap(null);
                if (((ArrayList) list.nearbyListFragment.getStores()).size() != 0) {
                    list.fitMapToMarkers(list.nearbyMarkers);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(final int n) {
        // Any index other than 0, 1 or 2 is treated as the directory pager.
        switch (index) {
            case 0:
                this.onSurveyScrollStateChanged(n);
                break;
            case 1:
                this.onRewardsScrollStateChanged(n);
                break;
            case 2:
                this.onRedeemScrollStateChanged(n);
                break;
            default:
                this.onDirectoryScrollStateChanged(n);
                break;
        }
    }

    @Override
    public void onPageScrolled(final int i, final float n) {
        switch (index) {
            case 0:
                this.onSurveyPageScrolled(i, n);
                break;
            case 1:
                this.onRewardsPageScrolled(i, n);
                break;
            case 2:
                this.onRedeemPageScrolled(i, n);
                break;
            default:
                this.onDirectoryPageScrolled(i, n);
                break;
        }
    }

    @Override
    public void onPageSelected(final int n) {
        switch (this.index) {
            case 0:
                this.onSurveyPageSelected(n);
                break;
            case 1:
                this.onRewardsPageSelected(n);
                break;
            case 2:
                this.onRedeemPageSelected(n);
                break;
            default:
                this.onDirectoryPageSelected(n);
                break;
        }
    }
}
