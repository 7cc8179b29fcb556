package onboarding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.config4.NameCount
import app.game.GameFragment
import app.game.LeaderBoardFragment

/**
 * The game container's pages, one per tab: a tab's count picks its page (1 the game's Play page,
 * any other the leaderboard) and its name is the tab's title. [host] is the container.
 */
class OnboardingPagerAdapter(
    private val tabs: List<NameCount>,
    private val host: Fragment,
    fragmentManager: FragmentManager,
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = tabs.size

    override fun getItem(position: Int): Fragment =
        if (tabs[position].count == 1) GameFragment() else LeaderBoardFragment()

    override fun getPageTitle(position: Int): CharSequence? = tabs.getOrNull(position)?.name
}
