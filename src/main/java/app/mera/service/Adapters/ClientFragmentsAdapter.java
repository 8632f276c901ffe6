/*
 * Builds the client's tab pages once, in the constructor, into a list that getItem and getCount
 * read by position, so a pager index is the matching menu item's index. Each page gets the user id
 * as its argument, except the account page, which gets the whole UserData. The protected
 * constructor leaves the list empty so a subclass can fill it in its own order.
 */
package app.mera.service.Adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.mera.service.Fragments.AccountFragment;
import app.mera.service.Fragments.ChatFragment;
import app.mera.service.Fragments.ClientFragments.ClientFavoriteFragment;
import app.mera.service.Fragments.ClientFragments.ClientProvidersListFragment;
import app.mera.service.Model.UserData;

import java.util.ArrayList;
import java.util.List;

/**
 * The client's pages in the order of client_bottom_menu: providers, chats, favorites, account.
 */
public class ClientFragmentsAdapter extends FragmentPagerAdapter {
    /**
     * Shared with subclasses, which append their own pages after calling the protected
     * constructor.
     */
    protected List<Fragment> fragments = new ArrayList<>();

    protected ClientFragmentsAdapter(FragmentManager fm) {
        super(fm);
    }

    public ClientFragmentsAdapter(FragmentManager fm, UserData mUserData) {
        super(fm);
        fragments.add(ClientProvidersListFragment.newInstance(mUserData.getUserID()));
        fragments.add(ChatFragment.newInstance(mUserData.getUserID()));
        fragments.add(ClientFavoriteFragment.newInstance(mUserData.getUserID()));
        fragments.add(AccountFragment.newInstance(mUserData));
    }

    @Override
    public Fragment getItem(int position) {
        // The position must be in 0..size-1, since ArrayList.get throws for any other index.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
