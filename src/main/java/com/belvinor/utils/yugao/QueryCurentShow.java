/*
 * Gets what each channel is showing now from tvmao mobile pages. The constructor fetches the
 * "playing" page synchronously and queryTvDataList turns it into a map from channel key to show
 * name. The static queryCurentShow fetches one channel's schedule for today asynchronously with
 * FinalHttp. It parses the timetable, picks the current show and stores it in the caller's map.
 * The process map marks a classid as in flight from the request until every outcome removes it.
 */
package com.belvinor.utils.yugao;

import android.os.Handler;
import android.text.TextUtils;

import com.belvinor.mvp.bean.TvDataModel;
import com.belvinor.utils.TVHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class QueryCurentShow {
    private Document document;

    public QueryCurentShow(String channelId) throws Exception {
        String content = TVHttpUtils.getHtml("https://m.tvmao.com/program/playing/" + channelId + "/");
        document = Jsoup.parse(content);
    }

    /**
     * 获取各频道正在播放的节目
     *
     * @return 频道key到节目名的映射
     */
    public HashMap<String, String> queryTvDataList() {

        HashMap<String, String> tvDataModelList = new HashMap<>();
        try {
            // If the list is missing, the null access is caught below and an empty map is
            // returned. Items are caught one by one, so one bad item only skips itself.
            Elements elements = document.select("ul[class=wx_chn_list]").first().select("li");
            for (int i = 0; i < elements.size(); i++) {
                try {
                    Element element = elements.get(i);
                    String href = element.select("a").first().attr("href");
                    // e.g. "/program/ABC-w3.html" becomes "ABC-w3.html", then the regex removes
                    // "-w3.html", leaving "ABC".
                    String key = href.replace("/program/", "").replaceAll("(-w)\\d{1}\\S+", "");
                    String name = element.select("p").get(1).text();
                    // Strips clock times from the second p text, e.g. "19:30 News" becomes "
                    // News", keeping the space.
                    String showName = name.replaceAll("\\d{1,2}(:)\\d{1,2}", "");
                    tvDataModelList.put(key, showName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
        return tvDataModelList;
    }

    //节目预告
    public static void queryCurentShow(final String classid, final HashMap<String, String> map, final HashMap<String, Boolean> process, final Handler handler) {
        // Set before the request so callers can see a fetch for this classid is pending.
        process.put(classid, true);
        FinalHttp finalHttp = new FinalHttp();
        String url = "http://m.tvmao.com/program/" + classid + "-" + QueryCurentShow.getWeekSuffix() + ".html";
        finalHttp.get(url, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                process.remove(classid);
            }

            @Override
            public void onSuccess(String s) {
                try {
                    if (!TextUtils.isEmpty(s)) {
                        Document document = Jsoup.parse(s);
                        ArrayList<TvDataModel> tvDataList = new ArrayList<>();
                        //tvmao
                        Element timetable = document.getElementsByClass("timetable").first();
                        if (timetable != null) {
                            Elements trs = timetable.select("tr").not("thead");
                            if (trs != null) {
                                int index = 0;
                                for (Element point : trs) {
                                    Elements tds = point.select("td");
                                    // The first row is skipped; index is only incremented here, so
                                    // every later row is read.
                                    if (index == 0) {
                                        index++;
                                        continue;
                                    }
                                    TvDataModel tvDataModel = new TvDataModel();
                                    // A row with fewer than two cells throws, and the catch below
                                    // then leaves the map unchanged for this classid.
                                    tvDataModel.setTime(tds.get(0).text().trim());
                                    String name = tds.get(1).text();
                                    tvDataModel.setName(name.trim());
                                    System.out.println(tvDataModel.getTime() + tvDataModel.getName());
                                    tvDataList.add(tvDataModel);
                                    // Sent once for each row parsed, not once per page.
                                    handler.sendEmptyMessage(2);
                                }
                            }
                        }
                        // An empty table stores "" for this channel.
                        String currentShow = QueryCurentShow.pickCurrentShow(tvDataList);
                        map.put(classid, currentShow);
                        process.remove(classid);
                    } else {
                        process.remove(classid);
                    }
                } catch (Exception e) {
                    process.remove(classid);
                }
            }
        });
    }

    /**
     * Both the current time and each entry are parsed through "HH:mm", so they share the epoch
     * date and only time of day is compared. The first entry equal to now wins; otherwise the
     * entry before the first later one wins. If nothing is later, the last entry wins. E.g. for
     * 08:00, 12:00 and 19:00 at 13:15, 19:00 is later at i=2, so the 12:00 show is returned. A
     * time that fails to parse leaves two at its previous value.
     */
    private static String pickCurrentShow(List<TvDataModel> tvDataModelList) {
        if (tvDataModelList.size() <= 0) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Calendar one = Calendar.getInstance();
        Calendar two = Calendar.getInstance();
        String formatDate = sdf.format(new Date());
        try {
            one.setTime(sdf.parse(formatDate));
        } catch (Exception e) {
        }
        for (int i = 0; i < tvDataModelList.size(); i++) {
            try {
                two.setTime(sdf.parse(tvDataModelList.get(i).getTime()));
            } catch (Exception e) {

            }
            try {
                int result = one.compareTo(two);
                if (result == 0) {
                    return tvDataModelList.get(i).getName();
                } else if (result < 0) {
                    // A first entry later than now doesn't return; the scan goes on, and the next
                    // later entry returns entry 0.
                    if (i > 0) {
                        return tvDataModelList.get(i - 1).getName();
                    }
                }
            } catch (Exception e) {
                return "";
            }
        }
        return tvDataModelList.get(tvDataModelList.size() - 1).getName();
    }

    private static String getWeekSuffix() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // 判断是星期几
        if (cal.get(Calendar.DAY_OF_WEEK) == 1) {
            return "w7";
        } else if (cal.get(Calendar.DAY_OF_WEEK) == 2) {
            return "w1";
        } else if (cal.get(Calendar.DAY_OF_WEEK) == 3) {
            return "w2";
        } else if (cal.get(Calendar.DAY_OF_WEEK) == 4) {
            return "w3";
        } else if (cal.get(Calendar.DAY_OF_WEEK) == 5) {
            return "w4";
        } else if (cal.get(Calendar.DAY_OF_WEEK) == 6) {
            return "w5";
        } else if (cal.get(Calendar.DAY_OF_WEEK) == 7) {
            return "w6";
        }
        return "w1";
    }
}
