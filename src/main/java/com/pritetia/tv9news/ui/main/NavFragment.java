/*
 * Hosts the bottom navigation and swaps each tab's fragment into the navFragment container through
 * the child fragment manager. Items are matched by menu order: 1 is videos, 2 search, 3 settings,
 * and any other order is news. Each switch replaces the shown tab and is pushed on the back stack,
 * so Back returns to the previous tab.
 */
package com.pritetia.tv9news.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pritetia.tv9news.R;
import com.pritetia.tv9news.databinding.NavFragmentBinding;

public class NavFragment extends Fragment
{
	NavFragmentBinding binding;

	public static NavFragment newInstance()
	{
		return new NavFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		binding = DataBindingUtil.inflate( inflater, R.layout.nav_fragment, container, false );
		binding.setLifecycleOwner( this );
		return binding.getRoot();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// The news tab is shown when the view is first created; a restored view keeps its tab.
		if( savedInstanceState == null )
			setFragment( NewsFragment.newInstance() );

		// Returning true marks the tapped item as selected.
		binding.bottomNavigationBar.setOnNavigationItemSelectedListener(menuItem ->
		{
			// Matching uses menu order, not item ID, so reordering the menu changes which tab an
			// item opens.
			switch (menuItem.getOrder() )
			{
				case 1:
				{
					setFragment( VideosFragment.newInstance() );
					break;
				}
				case 2:
				{
					setFragment( SearchFragment.newInstance() );
					break;
				}
				case 3:
				{
					setFragment( new SettingsFragment() );
					break;
				}
				default:
				{
					setFragment( NewsFragment.newInstance() );
					break;
				}
			}

			return true;
		});
	}

	/**
	 * replace removes whatever the container holds. A new fragment is created on every tap, even
	 * for the tab already shown.
	 */
	private void setFragment(Fragment fragment)
	{
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.replace( binding.navFragment.getId(), fragment );
		transaction.addToBackStack( null );
		transaction.setReorderingAllowed(true);
		transaction.commit();
	}
}
