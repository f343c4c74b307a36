/*
 * Reads a deep-link URI and forwards it to one of two players, then closes itself. onCreate first
 * broadcasts a close request to local receivers. handleDeepLink then picks a target in a fixed
 * priority: a shortVideoId goes to SplanshActivity, and a non-empty gamePath goes to
 * LivePlayerActivity as a game. Anything else is rebuilt into a TvModel from query parameters and
 * sent to LivePlayerActivity as a share. The game and TV branches also store the same values in
 * the ConstParams singleton, so both the intent extras and that shared state carry them.
 */
package com.belvinor.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.commonlib.utils.TVToast;
import com.belvinor.R;
import com.belvinor.constant.ConstParams;
import com.belvinor.mvp.bean.TvModel;

import java.util.ArrayList;
import java.util.List;

public class SchemaActivity extends Activity {

    private String extraInfo = "";

    private int currentItemIndex;
    private int currentTvIndex;
    private TvModel tvModel;//当前播放的tv对象
    private int startIndex;
    private String path, title;
    private String gameFrom;
    private String gameTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_schema);

        // The action name is the package name plus a fixed suffix. It goes through
        // LocalBroadcastManager, so only receivers in this process registered for that exact
        // action get it, and it is sent before the deep link launches a new player.
        Intent broadIntent2 = new Intent(getPackageName() + "CLOSETVPLAYERACTIVITY2");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadIntent2);
        handleDeepLink();
    }

    private void handleDeepLink() {
        try {
            Intent intent = getIntent();
            Uri uri = intent.getData();
            // Launched without data, the method returns and the activity stays on its layout
            // without navigating anywhere.
            if (uri == null) return;
            String gamePath = uri.getQueryParameter("gamePath");
            String shortVideoId = uri.getQueryParameter("shortVideoId");
            // A missing gamePath becomes "", so the replaceAll below is never called on null.
            if (TextUtils.isEmpty(gamePath)) gamePath = "";
            if (!TextUtils.isEmpty(shortVideoId)) {
                Intent intent1 = new Intent(this, SplanshActivity.class);
                intent1.putExtra("shortVideoId", shortVideoId);
                startActivity(intent1);
                finish();
                return;
            }
            // Every _janus_ becomes &, e.g. "a?x=1_janus_y=2" turns into "a?x=1&y=2".
            gamePath = gamePath.replaceAll("_janus_", "&");
            String gameFrom = uri.getQueryParameter("gameFrom");

            String gameTitle = uri.getQueryParameter("gameTitle");
            // gameFrom and gameTitle may be null here; they are passed on to the intent and
            // ConstParams as they are.
            if (!TextUtils.isEmpty(gamePath)) {
                Intent gameIntent = new Intent(this, LivePlayerActivity.class).putExtra("path", gamePath)
                        .putExtra("title", gameTitle)
                        .putExtra("from", gameFrom)
                        .putExtra("playerType", "game");
                ConstParams.getInstance().setGamePath(gamePath);
                ConstParams.getInstance().setGameTitle(gameTitle);
                ConstParams.getInstance().setGameFrom(gameFrom);
                ConstParams.getInstance().setGamePlayerType("game");
                startActivity(gameIntent);
                finish();
                return;
            }
            path = "";
            title = "";
            startIndex = 0;
            // Integer.parseInt throws NumberFormatException for a missing or non-numeric value,
            // which jumps to the catch below, so each numeric parameter is required for the TV
            // branch.
            currentItemIndex = Integer.parseInt(uri.getQueryParameter("mCurentItem"));//列表位置下标
            currentTvIndex = Integer.parseInt(uri.getQueryParameter("mCurentTvIndex"));//电台对象数据在集合中的下标
            int televisionId = Integer.parseInt(uri.getQueryParameter("televisionId"));
            int columnId = Integer.parseInt(uri.getQueryParameter("columnId"));//栏目id
            int classificationId = Integer.parseInt(uri.getQueryParameter("classificationId"));//综合栏目id
            String columnName = uri.getQueryParameter("columnName"); //栏目名称
            String classificationName = uri.getQueryParameter("classificationName"); //综合栏目名称
            String name = uri.getQueryParameter("name");//标题
            String subtitle = uri.getQueryParameter("subtitle");//第二标题
            String columnFileCode = uri.getQueryParameter("columnFileCode");
            String code = uri.getQueryParameter("code");
            String icon = uri.getQueryParameter("icon");
            String key = uri.getQueryParameter("key");
            String keyMap = uri.getQueryParameter("keyMap");
            String source = uri.getQueryParameter("source");
            int televisionType = Integer.parseInt(uri.getQueryParameter("televisionType"));
            String playerType = uri.getQueryParameter("playerType");
            String extra = uri.getQueryParameter("extra");
            String remark = uri.getQueryParameter("remark");
            List<String> sourceUrl = new ArrayList<>();
            // Counts distinct parameter names and caps both loops, so a large declared size cannot
            // drive many lookups: sourceUrlSize=500 on a URI with 40 parameters reads only 40
            // items.
            int queryParameterCount = uri.getQueryParameterNames().size();
            int sourceUrlSize = Math.min(Integer.parseInt(uri.getQueryParameter("sourceUrlSize")), queryParameterCount);
            for (int i = 0; i < sourceUrlSize; i++) {
                // A missing sourceUrlItemN yields null, which is still added, so the list length
                // always equals the capped size.
                sourceUrl.add(uri.getQueryParameter("sourceUrlItem" + i));
            }
            List<String> sourceCode = new ArrayList<>();
            int sourceCodeSize = Math.min(Integer.parseInt(uri.getQueryParameter("sourceCodeSize")), queryParameterCount);
            for (int i = 0; i < sourceCodeSize; i++) {
                sourceCode.add(uri.getQueryParameter("sourceCodeItem" + i));
            }
            tvModel = new TvModel();
            tvModel.setData(televisionId, columnId, classificationId, columnName, classificationName, name, subtitle, code, icon, columnFileCode, key, keyMap, source, televisionType, sourceUrl, sourceCode, extra, remark);
            Intent intent1 = new Intent(this, LivePlayerActivity.class);
            intent1.putExtra("mCurentItem", currentItemIndex);
            intent1.putExtra("mCurentTvIndex", currentTvIndex);
            intent1.putExtra("model", tvModel);
            intent1.putExtra("playerType", playerType);
            intent1.putExtra("type", "share");
            ConstParams.getInstance().setCurrentTvIndex(currentTvIndex);
            ConstParams.getInstance().setCurrentItemIndex(currentItemIndex);
            ConstParams.getInstance().setTvModel(tvModel);
            ConstParams.getInstance().setGamePlayerType(playerType);
            startActivity(intent1);
            finish();
        } catch (Exception exception) {
            // Parse failures and activity start failures both land here; finish is skipped, so the
            // toast shows over this screen and the activity stays open.
            TVToast.show(this, "无法进入播放页,请联系客服");
        }
    }
}
