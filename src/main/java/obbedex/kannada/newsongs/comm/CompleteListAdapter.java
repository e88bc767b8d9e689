package obbedex.kannada.newsongs.comm;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import obbedex.kannada.newsongs.R;

import java.util.List;

/**
 * Backs the list with parallel string lists read by position: titles, links and secondary text.
 * The lists must be the same length, since getCount uses only the title list.
 */
public class CompleteListAdapter extends BaseAdapter {

    private Activity mContext;
    private List<String> mList;
    private List<String> cList;
    private List<String> pList;

    private LayoutInflater mLayoutInflater = null;
    private ImageLoader imgLoader;

    private ImageLoader imageLoader;
    private NetworkImageView imageView;

    /**
     * list2 is accepted but never stored; list3 becomes the secondary text.
     */
    public CompleteListAdapter(Activity context, List<String> list, List<String> list1, List<String> list2, List<String> list3) {
        mContext = context;
        mList = list;
        cList = list1;
        pList = list3;

        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change when the lists are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CompleteListViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_layout, null);
            viewHolder = new CompleteListViewHolder(convertView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CompleteListViewHolder) convertView.getTag();
        }

        String listItemText = mList.get(position);

        viewHolder.mlistTitle.setText(listItemText);
        viewHolder.plistCnt.setText(pList.get(position));

        String listItemLink = cList.get(position).trim();
        // A link may hold extra fields after ":~~:"; only the first, the video id, is used. For
        // "abc:~~:x" the id is "abc".
        String[] cnt_links = listItemLink.split(":~~:");

        String YOUTUBE_IMG_URL = "https://img.youtube.com/vi/"+ cnt_links[0] +"/default.jpg";

        // listItemContent
        viewHolder.mlistCnt.setText(cnt_links[0]);

        // image
        imageLoader = CustomVolleyRequest.getInstance(parent.getContext()).getImageLoader();
        // The image is requested once through setImageUrl, which drops a recycled row's earlier
        // request; it shows notice_dr while loading and the alert icon on error.
        viewHolder.imgList.setDefaultImageResId(R.drawable.notice_dr);
        viewHolder.imgList.setErrorImageResId(android.R.drawable.ic_dialog_alert);
        viewHolder.imgList.setImageUrl(YOUTUBE_IMG_URL, imageLoader);

        return convertView;
    }

}
