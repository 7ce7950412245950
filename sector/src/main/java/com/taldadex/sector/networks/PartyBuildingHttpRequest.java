/*
 * Wraps the news, appeal, deal and home-message endpoints in static methods that build a parameter
 * map, send it through QNHttp and report the outcome to a CommonListener. The JSON-reading
 * callbacks answer with a Gson-mapped bean only when the server flags success, and with null for a
 * failure flag, a JSON error or a transport error, so callers must treat null as "nothing to
 * show". News replies count as successful when "code" is "1" and are mapped from their "data"
 * field. Appeal and deal replies need "success" equal to "true" and are mapped from the whole
 * body. parseNewsString turns a raw news reply into NewsAnnouncement objects without any network
 * call.
 */
package com.taldadex.sector.networks;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.taldadex.sector.bean.DealResponse;
import com.taldadex.sector.bean.GetAppealResponse;
import com.taldadex.sector.bean.GetNewsListData;
import com.taldadex.sector.bean.NewsAnnouncement;
import com.taldadex.sector.bean.RollingMessageBean;
import com.taldadex.sector.listener.CommonListener;
import com.taldadex.sector.utils.LoginInfoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.taldadex.sector.networks.URLs.GET_PUSH_TODAY_NEWS;
import static com.taldadex.sector.networks.URLs.HOME_MESSAGE;
import static com.taldadex.sector.networks.URLs.QUERY_APPEAL_LIST;
import static com.taldadex.sector.networks.URLs.QUERY_DEAL_LIST;
import static com.taldadex.sector.networks.URLs.QUERY_NEWS_LIST;

public class PartyBuildingHttpRequest {

    /**
     * Page and category are sent as decimal strings, so page 2 and category 5 become
     * {"page":"2","category":"5"}, posted through the session variant.
     */
    public static void queryNewsAnnouncements(int category, int page, final CommonListener<GetNewsListData> commonListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("category", "" + category);
        String api = QUERY_NEWS_LIST;
        QNHttp.postBySessionId(api, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optString returns "" when "code" is absent, so a reply without a code falls
                    // into the null branch instead of throwing.
                    String code = jsonObject.optString("code");
                    if ("1".equals(code)) {
                        // optString hands back the JSON text of a nested "data" object, which Gson
                        // then parses; a missing "data" gives "", for which Gson returns null, so
                        // the listener still receives null.
                        String data = jsonObject.optString("data");
                        Gson gson = new Gson();
                        GetNewsListData newsListData = gson.fromJson(data, GetNewsListData.class);
                        commonListener.response(newsListData);
                    } else {
                        commonListener.response(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    commonListener.response(null);
                }
            }

            @Override
            public void onError(Exception e) {
                commonListener.response(null);
            }
        });

    }

    /**
     * The caller supplies the whole parameter map, which is sent as given; the raw HashMap is
     * accepted unchecked where a Map of strings is expected.
     */
    public static void queryNewList(HashMap map, final CommonListener<GetNewsListData> commonListener) {
        String api = QUERY_NEWS_LIST;
        QNHttp.postBySessionId(api, map, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    String code = jsonObject.optString("code");
                    if ("1".equals(code)) {
                        String data = jsonObject.optString("data");
                        Gson gson = new Gson();
                        GetNewsListData newsListData = gson.fromJson(data, GetNewsListData.class);
                        commonListener.response(newsListData);
                    } else {
                        commonListener.response(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    commonListener.response(null);
                }
            }

            @Override
            public void onError(Exception e) {
                commonListener.response(null);
            }
        });

    }


    /**
     * Unlike the other news calls this overload uses the plain post, but createUrl ignores the
     * session flag, so both build the same URL. With category 110 and page 1 it posts
     * {"page":"1","category":"110"} to GET_PUSH_TODAY_NEWS and still parses the reply as
     * GetNewsListData.
     */
    public static void queryNewList(int category, int page, final CommonListener<GetNewsListData> commonListener) {
        HashMap<String, String> params = new HashMap<>();
        String api = QUERY_NEWS_LIST;
        params.put("page", "" + page);
        params.put("category", "" + category);
        // category 110 is served by the appeal list endpoint
        if (category == 110) {
            api = GET_PUSH_TODAY_NEWS;
        }
        QNHttp.post(api, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.optString("code");
                    if ("1".equals(code)) {
                        String data = jsonObject.optString("data");
                        Gson gson = new Gson();
                        GetNewsListData newsListData = gson.fromJson(data, GetNewsListData.class);
                        commonListener.response(newsListData);
                    } else {
                        commonListener.response(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    commonListener.response(null);
                }
            }

            @Override
            public void onError(Exception e) {
                commonListener.response(null);
            }
        });

    }

    /**
     * With appealStatus 1 only citizenPhone is sent; with appealStatus 3 the map also carries
     * "appealStatus":"3".
     */
    public static void queryAppealList(int appealStatus, int contentType, final CommonListener<GetAppealResponse> commonListener) {
        LoginInfoUtils loginInfoUtils = new LoginInfoUtils();
        HashMap<String, String> params = new HashMap<>();
        String api = QUERY_APPEAL_LIST;
        // status 1 means all appeals, so no filter is sent
        if (appealStatus != 1) {
            params.put("appealStatus", "" + appealStatus);

        }
        // The phone is read from a fresh LoginInfoUtils on every call, so it follows whoever is
        // logged in at that moment.
        params.put("citizenPhone", loginInfoUtils.getLoginPhone());
        QNHttp.post(api, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    String success = jsonObject.optString("success");
                    // A JSON boolean true is read back by optString as the string "true", so both
                    // a boolean and a string flag pass this check.
                    if ("true".equals(success)) {
                        String data = jsonObject.optString("data");
                        Gson gson = new Gson();
                        // An absent or empty "data" field yields null without invoking Gson at
                        // all.
                        if (!data.isEmpty()) {
                            // The whole body s is mapped, not just "data", so GetAppealResponse
                            // mirrors the full reply envelope.
                            GetAppealResponse appealResponse = gson.fromJson(s, GetAppealResponse.class);
                            commonListener.response(appealResponse);
                        } else {
                            commonListener.response(null);
                        }

                    } else {
                        commonListener.response(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    commonListener.response(null);
                }
            }

            @Override
            public void onError(Exception e) {
                commonListener.response(null);
            }
        });

    }


    /**
     * Same flow as queryAppealList, except that no status filter exists: the only parameter is the
     * logged-in citizenPhone.
     */
    public static void queryDealList(final CommonListener<DealResponse> commonListener) {
        LoginInfoUtils loginInfoUtils = new LoginInfoUtils();
        HashMap<String, String> params = new HashMap<>();
        String api = QUERY_DEAL_LIST;
        params.put("citizenPhone", loginInfoUtils.getLoginPhone());
        QNHttp.post(api, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    String success = jsonObject.optString("success");
                    if ("true".equals(success)) {
                        String data = jsonObject.optString("data");
                        Gson gson = new Gson();
                        if (!data.isEmpty()) {
                            // As with appeals, the full reply rather than its "data" field is
                            // mapped into DealResponse.
                            DealResponse dealResponse = gson.fromJson(s, DealResponse.class);
                            commonListener.response(dealResponse);
                        } else {
                            commonListener.response(null);
                        }

                    } else {
                        commonListener.response(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    commonListener.response(null);
                }
            }

            @Override
            public void onError(Exception e) {
                commonListener.response(null);
            }
        });

    }

    /**
     * No JSON is read here: the callback's type parameter asks for a RollingMessageBean directly,
     * and the flag checks used by the other methods are skipped.
     */
    public static void getHomeMessage(final CommonListener<RollingMessageBean> listener) {
        // Passing null params is allowed because QNHttp.post replaces them with an empty map.
        QNHttp.postBySessionId(HOME_MESSAGE, null, new CommonCallBack<RollingMessageBean>() {
            @Override
            public void onSuccess(RollingMessageBean bean) {
                listener.response(bean);
            }

            @Override
            public void onError(Exception e) {
                listener.response(null);
            }
        });
    }


    /**
     * Returns null for null or empty input, for a code other than "1" and for malformed JSON, and
     * returns an empty list when "list" has no entries. For
     * {"code":"1","data":{"list":[{"id":"7","title":"A"}]}} it returns one item with id "7" and
     * title "A", while the other four fields are "" because optString defaults to empty.
     */
    public static List<NewsAnnouncement> parseNewsString(String string) {
        List<NewsAnnouncement> data = null;
        if (!TextUtils.isEmpty(string)) {
            try {
                JSONObject jsonObject = new JSONObject(string);
                String code = jsonObject.optString("code");
                if ("1".equals(code)) {
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    JSONArray array = dataObject.optJSONArray("list");
                    data = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject newsObject = array.optJSONObject(i);
                        NewsAnnouncement newsAnnouncement = new NewsAnnouncement();
                        newsAnnouncement.setId(newsObject.optString("id"));
                        newsAnnouncement.setTitle(newsObject.optString("title"));
                        newsAnnouncement.setCreateTime(newsObject.optString("createTime"));
                        newsAnnouncement.setMediaImgUrl(newsObject.optString("mediaImgUrl"));
                        newsAnnouncement.setStaticPageUrl(newsObject.optString("staticPageUrl"));
                        newsAnnouncement.setAuthor(newsObject.optString("author"));
                        data.add(newsAnnouncement);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON error gives the same null result as a non-success code, so callers cannot
                // tell the two apart.
                data = null;
            }
        }
        return data;
    }

}
