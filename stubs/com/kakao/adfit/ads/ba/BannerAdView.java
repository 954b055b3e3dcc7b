// Stand-in for the Kakao AdFit SDK's banner view: the ad service is not rebuilt here. It shows a
// plain grey banner, sends nothing to a network, and tells its listener that each load succeeded.
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.kakao.adfit.ads.AdListener;

public class BannerAdView extends View {
	private String clientId;
	private AdListener listener;

	public BannerAdView(Context context) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientId() {
		return clientId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Reports success synchronously, unlike the SDK, which answers after a network request.
	 */
	public void loadAd() {
		if (listener != null) listener.onAdLoaded();
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		listener = null;
	}
}
