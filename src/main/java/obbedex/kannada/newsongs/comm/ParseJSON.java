/*
 * Parses a JSON feed, read from feed.entry, into four static arrays in which index i describes
 * entry i. Because the arrays are static, each parseJSON call replaces what the previous call
 * left, for every reader of the class. The arrays are reset to empty first, so a missing feed or
 * entry key leaves them empty. A missing key inside an entry stops the loop and prints the stack
 * trace, and the arrays already allocated then hold nulls from that entry on.
 */
package obbedex.kannada.newsongs.comm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJSON {

    public static String[] titles;
    public static String[] links;
    public static String[] contents;

    public static String[] icons;

    private JSONArray blog_feed = null;
    private String json;

    public static final String KEY_FEED = "feed";
    public static final String KEY_TITLE = "title";
    public static final String KEY_THUMBNAIL = "media$thumbnail";
    public static final String KEY_CONTENT = "content";

    public ParseJSON(String json) {
        this.json = json;
    }

    public void parseJSON() {
        titles = new String[]{};
        links = new String[]{};
        contents = new String[]{};
        icons = new String[]{};

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject object = jsonObject.getJSONObject(KEY_FEED);

            blog_feed = object.getJSONArray("entry");

            if(object.has("entry")) {
                titles = new String[blog_feed.length()];
                links = new String[blog_feed.length()];
                contents = new String[blog_feed.length()];
                icons = new String[blog_feed.length()];

                for (int i = 0; i < blog_feed.length(); i++) {
                    JSONObject blog_data = blog_feed.getJSONObject(i);
                    // Each entry must have title.$t, media$thumbnail.url and content.$t; text
                    // values sit under a "$t" key.
                    titles[i] = blog_data.getJSONObject(KEY_TITLE).getString("$t");
                    icons[i] = blog_data.getJSONObject(KEY_THUMBNAIL).getString("url");

                    // links and contents both take the content's $t text, so they hold the same
                    // strings.
                    links[i] = blog_data.getJSONObject(KEY_CONTENT).getString("$t");

                    contents[i] = blog_data.getJSONObject(KEY_CONTENT).getString("$t");
                }

            } else {
                titles = new String[]{};
                links = new String[]{};
                contents = new String[]{};
                icons = new String[]{};

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
