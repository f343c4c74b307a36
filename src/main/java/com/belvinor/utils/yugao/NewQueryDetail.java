/*
 * Loads a tvsou channel page and gets that channel's programme list for one date. The constructor
 * fetches and parses the page at once, and queryTvDataList then reads the parsed document. With
 * listMode false it finds the page's hidden channelid input and POSTs it with the date to a JSON
 * endpoint. Gson maps the reply into YuGaoBean items. The other branch reads li rows from the page
 * itself.
 */
package com.belvinor.utils.yugao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvinor.mvp.bean.ListYuGaoBean;
import com.belvinor.mvp.bean.TvDataModel;
import com.belvinor.mvp.bean.YuGaoBean;
import com.belvinor.utils.TVHttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewQueryDetail {

    private String tag = NewQueryDetail.class.getSimpleName();
    private Document document;
    private String date;
    /**
     * Serves as both the URL to fetch and the referer header on the later POST.
     */
    private String referer;
    private boolean listMode = false;

    /**
     * Blocks on the network, so it must be called off the UI thread.
     */
    public NewQueryDetail(String channelId, String date) {
        this.listMode = false;
        this.date = date;
        this.referer = "https://www.tvsou.com/epg/" + channelId;
        document = Jsoup.parse(TVHttpUtils.getContent2(referer));
    }

    public ArrayList<YuGaoBean> queryTvDataList() {
        ArrayList<YuGaoBean> allList = new ArrayList<>();
        // listMode is set only to false in this class.
        if (listMode) {
            //ul li 列表格式的
            Elements elements = document.select("li");
            if (elements != null) {
                TvDataModel tvDataModel;
                for (Element element : elements) {
                    tvDataModel = new TvDataModel();
                    // A row holding a "play" element takes its start, end and title from that
                    // element's attributes and skips the other cases.
                    Element point = element.getElementsByClass("play").first();
                    if (point != null) {
                        tvDataModel.setStarttime(point.attr("starttime"));
                        tvDataModel.setEndtime(point.attr("endtime"));
                        tvDataModel.setName(point.attr("title"));
                        tvDataModel.setHB(true);
                        tvDataModel.setTime(point.getElementsByClass("sp_1").first().text());
                        continue;
                    }
                    point = element.getElementsByClass("zhibo").first();
                    // A row with no sp_1 or td element throws here and is skipped silently.
                    try {
                        if (point != null) {
                            tvDataModel.setName(point.attr("title"));
                            tvDataModel.setTime(point.getElementsByClass("sp_1").first().text());
                            tvDataModel.setHB(false);
                        } else {
                            tvDataModel.setTime(element.getElementsByClass("sp_1").first().text());
                            tvDataModel.setName(element.select("td").first().text());
                            tvDataModel.setHB(false);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
            return allList;
        } else {
            // Without this hidden input, the list is returned empty and no request is made.
            Element input = document.select("input[id=channelid]").first();
            if (input != null) {
                String channelId = input.attr("value");
                if (channelId == null) {
                    return allList;
                }
                HttpURLConnection connection = null;
                try {
                    URL url = new URL("https://m.tvsou.com/api/ajaxGetPlay");
                    // date and channelId are joined into the body as given, with no URL encoding.
                    String content = new String("date=" + date + "&channelid=" + channelId);

                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST"); // 提交模式
                    connection.setRequestProperty("contentType", "application/form-data");
                    // The length comes from the same default-charset bytes written below, so the
                    // header matches the body.
                    connection.setRequestProperty("Content-Length", String.valueOf(content.getBytes().length));
                    connection.setRequestProperty("origin", "https://www.tvsou.com");
                    connection.setRequestProperty("referer", referer);
                    connection.setDoOutput(true);
                /* 发送请求参数 */
                    OutputStream output = connection.getOutputStream();
                    output.write(content.getBytes());
                    /* 请求返回的状态 */
                    if (connection.getResponseCode() == 200) {
                        String returnString = streamToString(connection.getInputStream());
                        // streamToString returns "" on a read error, so a failed read is treated
                        // the same as an empty reply.
                        if (returnString != null && !"".equals(returnString)) {
                            Gson gson = new Gson();
                            ListYuGaoBean listTvDataModel = gson.fromJson(returnString, new TypeToken<ListYuGaoBean>() {
                            }.getType());
                            if (listTvDataModel != null && listTvDataModel.getList() != null) {
                                allList.addAll(listTvDataModel.getList());
                            }
                        }
                    } else {
                        System.out.println("请求失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including after an exception.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
            return allList;
        }
    }

    /**
     * Reads in 1024-byte chunks until read returns -1, closes both streams and decodes with the
     * platform default charset; any exception gives "".
     */
    public String streamToString(InputStream input) {
        try {
            String string;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = input.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            input.close();
            byte[] result = baos.toByteArray();
            string = new String(result);
            return string;
        } catch (Exception e) {
            return "";
        }
    }

}
