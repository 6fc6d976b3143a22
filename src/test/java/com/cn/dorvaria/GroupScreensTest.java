/*
 * Checks group membership screens against a local server. The community tab must show the server's
 * groups. Joining on the group screen toggles membership, and the my-clubs list must follow it.
 * Joining from a group card must add the group to my clubs. myClubsHold opens a fresh my-clubs
 * screen and polls its list for a name.
 */
package com.cn.dorvaria;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.cn.daltelor.BR;
import com.cn.dorvaria.databinding.ActivityGroupBinding;
import com.cn.dorvaria.own.GroupItemViewModel;
import com.cn.dorvaria.own.GroupListViewModel;
import com.cn.zenvenia.community.group.detail.GroupActivity;
import com.cn.zenvenia.community.group.detail.GroupViewModel;

import model.Group;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {
    private server.Server backend;

    @Before
    public void setUp() {
        backend = Screens.startServer();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void communityTabShowsTheGroupsOfTheServer() throws Exception {
        FragmentActivity host = Screens.host("zenvenia://fragment/community");
        assertTrue(Screens.waitForText(host, "Star Harbor fans"));
    }

    @Test
    public void joiningAGroupAddsItToMyClubsAndLeavingRemovesIt() throws Exception {
        Screens.login("13800000001", "secret1");
        Activity group = Screens.open("zenvenia://community/club/2");
        assertTrue(group instanceof GroupActivity);
        GroupViewModel viewModel = Screens.field(group, "presenter");
        // The group loads asynchronously; the title check below confirms it is group 2, "Paper
        // Hearts club".
        assertTrue(Screens.waitFor(() -> viewModel.group.get() != null));
        ActivityGroupBinding binding = Screens.field(group, "binding");
        assertTrue(Screens.waitFor(() -> "Paper Hearts club".equals(String.valueOf(binding.collapsingToolbar.getTitle()))));

        // join is called twice: the first call sets isMember to 1 and the second sets it back to
        // 0, as the waits that follow check.
        viewModel.join();
        assertTrue(Screens.waitFor(() -> viewModel.group.get().getIsMember() == 1));
        assertTrue(myClubsHold("Paper Hearts club"));

        viewModel.join();
        assertTrue(Screens.waitFor(() -> viewModel.group.get().getIsMember() == 0));
        // "Star Harbor fans" must still be listed after leaving, which shows the list is reloaded
        // and not emptied.
        assertTrue(myClubsHold("Star Harbor fans"));
        assertFalse(myClubsHold("Paper Hearts club"));
    }

    @Test
    public void joiningFromAGroupCardAddsItToMyClubs() throws Exception {
        Screens.login("13800000001", "secret1");
        FragmentActivity host = Screens.host("zenvenia://fragment/community");
        // Only the id is set on the group. The card's own group object is then polled until
        // isMember becomes 1.
        Group group = new Group();
        group.setId(2L);
        // The name is written out in full because the imported GroupItemViewModel from the own
        // package is a different class.
        com.cn.dorvaria.GroupItemViewModel card = new com.cn.dorvaria.GroupItemViewModel(host, R.layout.group_horizonal_item, BR.viewModel, group);

        card.joinGroup();
        assertTrue(Screens.waitFor(() -> card.group.getIsMember() == 1));
        assertTrue(myClubsHold("Paper Hearts club"));
    }

    /**
     * Each call opens a new my-clubs screen so the list reflects the server's current state. It
     * returns false if the name never appears before waitFor gives up.
     */
    private static boolean myClubsHold(String name) throws Exception {
        Activity myClubs = Screens.open("zenvenia://community/myclubs");
        GroupListViewModel viewModel = Screens.field(myClubs, "viewModel");
        return Screens.waitFor(() -> {
            for (GroupItemViewModel item : viewModel.groups) {
                if (name.equals(item.group.getName())) return true;
            }
            return false;
        });
    }
}
