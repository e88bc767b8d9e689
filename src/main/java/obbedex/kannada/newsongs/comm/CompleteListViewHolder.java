/*
 * Holds the four views of one list_layout row. They are looked up once when the row is inflated
 * and then reused from the view's tag when the row is recycled, so getView avoids repeated
 * findViewById calls.
 */
package obbedex.kannada.newsongs.comm;

import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import obbedex.kannada.newsongs.R;

class CompleteListViewHolder {
    public TextView mlistTitle;
    public TextView mlistCnt;
    public TextView mlistMovie;
    public NetworkImageView imgList;

    public CompleteListViewHolder(View view) {
        this.mlistTitle = (TextView) view.findViewById(R.id.listTitle);
        this.mlistCnt = (TextView) view.findViewById(R.id.listCnt);
        this.mlistMovie = (TextView) view.findViewById(R.id.listPO);
        this.imgList = (NetworkImageView) view.findViewById(R.id.imageView1);

    }
}
