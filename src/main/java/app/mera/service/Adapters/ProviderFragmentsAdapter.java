/*
 * Reuses the client adapter's list, getItem and getCount, but starts from its empty constructor
 * and fills in three provider pages, so the inherited lookup works unchanged on positions 0 to 2.
 * The status page receives the user's stored status next to the id.
 */
package app.mera.service.Adapters;

import androidx.fragment.app.FragmentManager;

import app.mera.service.Fragments.AccountFragment;
import app.mera.service.Fragments.ChatFragment;
import app.mera.service.Fragments.ProviderFragments.ProviderStatusFragment;
import app.mera.service.Model.UserData;

/**
 * The provider's pages in the order of provider_bottom_menu: status, chats, account.
 */
public class ProviderFragmentsAdapter extends ClientFragmentsAdapter {
    public ProviderFragmentsAdapter(FragmentManager fm, UserData mUserData) {
        super(fm);
        fragments.add(ProviderStatusFragment.newInstance(mUserData.getUserID(), mUserData.getStatus()));
        fragments.add(ChatFragment.newInstance(mUserData.getUserID()));
        fragments.add(AccountFragment.newInstance(mUserData));
    }
}
