/*
 * ListView adapter that turns parallel lists of titles, links and secondary text into rows, each
 * showing the title, the secondary text, a YouTube video ID and that video's thumbnail. The row
 * count comes from titleList alone, so the other two lists must be at least as long, or getView
 * throws at the extra positions. Rows are recycled through a CompleteListViewHolder kept in each
 * view's tag, and thumbnails load through the shared Volley image loader.
 */
package obbedex.kannada.newsongs.comm;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;

import obbedex.kannada.newsongs.R;

import java.util.List;

public class CompleteListAdapter extends BaseAdapter {

    private Activity mContext;
    private List<String> titleList;
    private List<String> linkList;
    private List<String> movieList;

    private LayoutInflater mLayoutInflater = null;

    private ImageLoader imageLoader;

    /**
     * ids is accepted but never stored; movies becomes the secondary text.
     */
    public CompleteListAdapter(Activity context, List<String> titles, List<String> links, List<String> ids, List<String> movies) {
        mContext = context;
        titleList = titles;
        linkList = links;
        movieList = movies;

        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return titleList.size();
    }

    @Override
    public Object getItem(int position) {
        return titleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs are simply positions, so they change whenever the lists are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CompleteListViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent drops the layout root's own LayoutParams, and ListView
            // applies its defaults instead.
            convertView = layoutInflater.inflate(R.layout.list_layout, null);
            viewHolder = new CompleteListViewHolder(convertView);

            convertView.setTag(viewHolder);
        } else {
            // A recycled row still shows the old content until every field below is reset for this
            // position.
            viewHolder = (CompleteListViewHolder) convertView.getTag();
        }

        String listItemText = titleList.get(position);

        viewHolder.mlistTitle.setText(listItemText);
        viewHolder.mlistMovie.setText(movieList.get(position));

        // Only the text before the first ":~~:" is used, after trim removes surrounding spaces.
        // For example, "abc123:~~:extra" gives the ID abc123 and a thumbnail address ending in
        // vi/abc123/default.jpg. A link with no separator is used whole.
        String listItemLink = linkList.get(position).trim();
        String[] linkParts = listItemLink.split(":~~:");

        String thumbnailUrl = "https://img.youtube.com/vi/"+ linkParts[0] +"/default.jpg";

        // listItemContent
        viewHolder.mlistCnt.setText(linkParts[0]);

        // image
        imageLoader = CustomVolleyRequest.getInstance(parent.getContext()).getImageLoader();
        // The image is requested once through setImageUrl, which drops a recycled row's earlier
        // request; it shows notice_dr while loading and the alert icon on error.
        viewHolder.imgList.setDefaultImageResId(R.drawable.notice_dr);
        viewHolder.imgList.setErrorImageResId(android.R.drawable.ic_dialog_alert);
        viewHolder.imgList.setImageUrl(thumbnailUrl, imageLoader);

        return convertView;
    }

}
