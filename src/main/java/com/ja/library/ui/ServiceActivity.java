/*
 * Support screen: it writes the config's service URL, or an empty string when there is no config,
 * into the "web_url" extra before WebActivity reads it, then sets its own title.
 */
package com.ja.library.ui;

import com.ja.library.data.api.ConfigResp;
import com.ja.sdk.login.GameSdk;

/**
 * 联系客服: the config's kf_url in the web page screen; without config or URL a blank page.
 */
public class ServiceActivity extends WebActivity {

    @Override
    public void initData() {
        ConfigResp config = GameSdk.getInstance().getConfig();
        getIntent().putExtra("web_url", config != null ? config.serviceUrl : "");
        // Has to come after putExtra, because the parent's initData reads the extra. The title is
        // set afterwards.
        super.initData();
        titleView.setTitleText("联系客服");
    }
}
