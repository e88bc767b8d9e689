/*
 * RecyclerView adapter that shows each CategoryModel as three text fields cut from its single
 * title string. Rows are inflated from category_list and bound by position. The list is kept by
 * reference, so changes made to it appear only after the adapter is notified.
 */
package obbedex.kannada.newsongs.comm;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import obbedex.kannada.newsongs.R;

import java.util.Arrays;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    private List<CategoryModel> categoryList;
    private Activity mContext;

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title,title2,label;
        MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            title2 = (TextView) view.findViewById(R.id.title2);
            label = (TextView) view.findViewById(R.id.label);
        }
    }

    public CategoryAdapter(List<CategoryModel> list){
        this.categoryList = list;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list, parent, false);
        return new CategoryAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        String fullTitle = categoryList.get(position).getTitle();
        // For example "A:~~:B:~~:C" gives ["A","B","C"]; a missing or empty last field is padded
        // with null, which shows as empty text.
        String[] titleParts = Arrays.copyOf(fullTitle.split(":~~:"), 3);
        // Fields past the third are dropped by copyOf, so "A:~~:B:~~:C:~~:D" shows only A, B and
        // C. A title with no separator fills the first field only.
        holder.title.setText(titleParts[0]);
        holder.title2.setText(titleParts[1]);
        holder.label.setText(titleParts[2]);

    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

}
