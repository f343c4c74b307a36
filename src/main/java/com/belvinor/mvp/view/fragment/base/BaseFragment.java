/*
 * A base fragment that inflates its layout, applies the font-scale setting, and then lets
 * subclasses build their views in initView. It loads data once through lazyInit when the fragment
 * resumes, and does this again only after the view has been destroyed and recreated. It keeps a
 * copy of the configuration taken in onCreate so that later configuration changes can be compared
 * with it. When the screen size changes, it calls the resolutionUpdate hook.
 */
package com.belvinor.mvp.view.fragment.base;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.commonlib.utils.LogUtil;
import com.commonlib.utils.PreferencesUtil;
import com.tencent.mmkv.MMKV;
import com.belvinor.utils.SystemUtil;

public abstract class BaseFragment extends Fragment {
    // 是否已被加载过一次，第二次就不再去请求数据了
    public boolean isLoaded = false;
    /**
     * Set just before initView runs, so subclasses can use it in initView and in any later step of
     * the view lifecycle.
     */
    protected MMKV mmkv;
    /**
     * Copy of the resources configuration taken in onCreate; onConfigurationChanged diffs against
     * it and keeps it current.
     */
    private Configuration savedConfiguration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the root element of the XML are not
        // applied against the container.
        View view = inflater.inflate(layoutId(), null);
        LogUtil.i("jieTestFragment", getClass().getSimpleName() + ":onCreateView");
        // The preference defaults to true, so the system-following branch runs unless it has been
        // explicitly stored as false.
        if (!PreferencesUtil.getInstance().getBoolean("font_following_system", true)) {
            // 如果是 'off' 则使用默认字体大小
            Resources res = getResources();
            if (res != null && res.getConfiguration().fontScale != 1) {
                android.content.res.Configuration config = res.getConfiguration();
                float f = 1f;
                config.fontScale = f;
                // Modifies the shared Resources object, so the scale also applies to views that
                // other fragments and activities inflate from these resources later.
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        } else {
            // 如果是 'on' 使用自定义字体
            float f = SystemUtil.getFontScale();
            Resources res = getResources();
            if (res != null) {
                Configuration config = res.getConfiguration();
                config.fontScale = f;
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        }
        mmkv = MMKV.defaultMMKV();
        initView(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources resources = getResources();
        if (resources != null) {
            Configuration currentConfig = resources.getConfiguration();
            if (currentConfig != null) {
                // A copy is taken because updateFrom below changes the object it is called on.
                savedConfiguration = new Configuration(currentConfig);
            }
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);

        if (savedConfiguration != null) {
            // updateFrom returns a bitmask of the fields that differ and copies the new values
            // into the saved copy, so the next change is compared against this one.
            int diff = savedConfiguration.updateFrom(newConfiguration);
            // 屏幕尺寸发生变化时刷新
            if ((diff & ActivityInfo.CONFIG_SCREEN_SIZE) != 0) {
                resolutionUpdate();
            }
        }
    }

    public void resolutionUpdate() {

    }

    public void advDestory() {

    }

    public void refreshList() {

    }

    public abstract int layoutId();

    public abstract String getClassName();

    public abstract void initView(View view);

    protected abstract void lazyInit();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset here so that lazyInit runs again once a new view has been created and resumed.
        isLoaded = false;
    }

    /**
     * 实现 Fragment 数据的懒加载
     */
    @Override
    public void onResume() {
        super.onResume();
        // 延迟加载的条件：
        // 1.当前的fragment真正展示
        Fragment parent = getParentFragment();
        // A child of a hidden BaseFragment skips loading. isLoaded stays false, so the load is
        // retried on the next resume.
        if (parent instanceof BaseFragment && !parent.isVisible()) {
            return;
        }
        LogUtil.i("jieTestFragment", getClass().getSimpleName() + ":onResume");
        if (!isLoaded) {
            lazyInit();
            LogUtil.i("jieTestFragment", getClass().getSimpleName() + ":lazyInit");
            isLoaded = true;
        }
    }
}
