package com.belvavex.huobabadriver.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.belvavex.huobabadriver.R;

/**
 * Web page chosen by the int extra "type": 1 用户协议, 2 关于我们, 3 货物托运服务协议, 4 and 6 收费标准,
 * 5 常见问题, 7 a news article whose id is the int extra "id". The page comes from the app's server.
 */
public class WangYeActivity extends CommonActivity {

    @BindView(R.id.web_view)
    WebView webView;

    private int type;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and addContentView, so bindView and doGetDate can rely on it.
        // A missing type opens 用户协议.
        type = getIntent().getIntExtra("type", 1);
        id = getIntent().getIntExtra("id", 0);
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_wang_ye);
    }

    @Override
    public void bindView() {
        setTitle(pageTitle());
        // Links stay inside this screen instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        doGetDate();
    }

    @Override
    public void doGetDate() {
        String url = "https://www.freight-app.example/hbb/web/page?type=" + type;
        if (type == 7) {
            // Only news articles carry an id, e.g. type 7 and id 42 load "...page?type=7&id=42".
            url = url + "&id=" + id;
        }
        webView.loadUrl(url);
    }

    private String pageTitle() {
        switch (type) {
            case 1:
                return "用户协议";
            case 2:
                return "关于我们";
            case 3:
                return "货物托运服务协议";
            case 4:
            case 6:
                return "收费标准";
            case 5:
                return "常见问题";
            case 7:
                return "资讯详情";
            default:
                // An unknown type gets an empty title but still loads the page for that type.
                return "";
        }
    }
}
