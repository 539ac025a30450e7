/*
 * Shows a panel handle as one of two stacked image assets, starting with the open image and
 * toggling on each switchAsset call. loadImageAssets starts both loads. Each load callback updates
 * a shared counter and success flag, so one combined result is reported once both have called
 * back.
 */
package com.dorlebex.sdk.api.ui_views.new_dorlebex_panel.internal_views.handle;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.dorlebex.sdk.api.general.assets_handling.AssetUtil;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.ui_views.parental_lock.AssetView;

public class PanelHandle extends FrameLayout
{
	private static final String TAG = PanelHandle.class.getSimpleName();

	/**
	 * The close view is added first and the open view second, so the open view sits on top in the
	 * FrameLayout.
	 */
	private AssetView mHandleOpenButton, mHandleCloseButton;
	private int       mLoadTasksDone               = 2;
	private boolean   mAllAssetsLoadedSuccessfully = true;

	public PanelHandle(@NonNull Context context)
	{
		super(context);
		init();
	}

	private void init()
	{
		mHandleCloseButton = new AssetView(getContext());
		addView(mHandleCloseButton);
		mHandleOpenButton = new AssetView(getContext());
		addView(mHandleOpenButton);
		showDefaultAsset();
	}

	private void showDefaultAsset()
	{
		mHandleCloseButton.setVisibility(GONE);
	}

	public void loadImageAssets(String openUrl, String closeUrl, final AssetView.IOnAssetLoadedListener externalAssetLoadedListener)
	{
		// Both fields are reset before each pair of loads, because a prior call leaves the counter
		// at 0; without the reset it would go negative and the listener would never fire. Example:
		// close fails and open succeeds, so the counter goes 2, 1, 0 and the listener gets false.
		mLoadTasksDone = 2;
		mAllAssetsLoadedSuccessfully = true;
		loadAssetResource(mHandleCloseButton, closeUrl, externalAssetLoadedListener);
		loadAssetResource(mHandleOpenButton, openUrl, externalAssetLoadedListener);
	}

	private void loadAssetResource(AssetView assetView, String assetUrl, final AssetView.IOnAssetLoadedListener externalAssetLoadedListener)
	{
		assetView.loadAsset(AssetUtil.getAssetFile(getContext(), assetUrl), new AssetView.IOnAssetLoadedListener()
		{
			@Override
			public void onAssetLoaded(boolean success)
			{
				if (!success)
				{
					mAllAssetsLoadedSuccessfully = false;
				}
				mLoadTasksDone--;
				SDKLogger.printDebugLog(TAG, "dorlebexPanel | PanelHandle | loadAssetResource | onAssetLoaded success " + success);
				if (mLoadTasksDone == 0)
				{
					SDKLogger.printDebugLog(TAG, "dorlebexPanel | PanelHandle | loadAssetResource | onAssetLoaded finished loading all assets");
					if (externalAssetLoadedListener != null)
					{
						externalAssetLoadedListener.onAssetLoaded(mAllAssetsLoadedSuccessfully);
					}
				}
			}
		});
	}

	/**
	 * The toggle checks only the open view's visibility, and each branch sets the two views to
	 * opposite visibilities.
	 */
	public void switchAsset()
	{
		if (mHandleOpenButton.getVisibility() == VISIBLE)
		{
			mHandleOpenButton.setVisibility(GONE);
			mHandleCloseButton.setVisibility(VISIBLE);
		}
		else
		{
			mHandleOpenButton.setVisibility(VISIBLE);
			mHandleCloseButton.setVisibility(GONE);
		}
	}
}
