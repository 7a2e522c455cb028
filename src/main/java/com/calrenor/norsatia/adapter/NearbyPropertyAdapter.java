/*
 * Feeds a RecyclerView from the NearbyProperty list passed to the constructor. onCreateViewHolder
 * inflates a row whose views MyViewHolder caches, and onBindViewHolder loads the picture and fills
 * in name, address and distance. A tap reports the property's id through OnItemClickListener.
 * SpaceItemDecoration is a helper the hosting RecyclerView can add to space items apart.
 */
package com.calrenor.norsatia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.bean.NearbyProperty;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class NearbyPropertyAdapter extends RecyclerView.Adapter {

	/**
	 * Read directly for the count and for binding, so changes to this list appear only after the
	 * adapter is notified.
	 */
	private List<NearbyProperty> data;
	private Context context;
	private OnItemClickListener listener;

	public NearbyPropertyAdapter(Context context, List<NearbyProperty> data) {
		this.data = data;
		this.context = context;
	}

    /**
     * Must be set before any row is tapped, because the click handler calls the listener without a
     * null check.
     */
    public void setListener(OnItemClickListener listener){
        this.listener = listener;
    }

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the inflater does not apply layout params from the row's
        // root element.
        MyViewHolder holder = new MyViewHolder(View.inflate(context, R.layout.property_nearby_item, null));
		return holder;
	}

	/**
	 * Receives the tapped property's id from NearbyProperty.getId().
	 */
	public interface OnItemClickListener{
		public void onItemClick(int id);
	}

	/**
	 * Adds a left gap of space pixels to each item except the one at adapter position 0; with
	 * space 10, item 0 gets no offset and items 1, 2 and on each get 10 on the left.
	 */
	public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
		private int space;

		public SpaceItemDecoration(int space) {
			this.space=space;
			}

		@Override public void getItemOffsets(Rect outRect, View view,
		                                     RecyclerView parent, RecyclerView.State state) {
			if (parent.getChildPosition(view) != 0)
				outRect.left=space;
			}
		}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final MyViewHolder holder = (MyViewHolder)viewHolder;
        final NearbyProperty item = data.get(position);

        // Images are cached in memory and on disk; RGB_565 stores two bytes per pixel instead of
        // four, halving bitmap memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder ()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        ImageLoader.getInstance().displayImage(item.getDefPic(),holder.iv,options, new SimpleImageLoadingListener(){

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Once loading completes, the loaded bitmap is set on the holder's image
                        // view again.
                        holder.iv.setImageBitmap(loadedImage);
                    }
                });
        holder.tv_distance.setText(item.getDistanceStr());
        holder.tv_address.setText(item.getAddress());
        holder.tv_name.setText(item.getName());
        // A new listener is attached on every bind, so the captured item always matches the row's
        // current data.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the item's id, not its row position.
                listener.onItemClick(item.getId());
            }
        });
	}

	@Override
	public int getItemCount() {
		// The count comes straight from the backing list, so it must not be null.
		return data.size();
	}

	/**
	 * Caches the row's image, its three text views and the clickable root layout, looked up by id
	 * once per created row.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView iv;
		TextView tv_name;
		TextView tv_address;
		TextView tv_distance;
        LinearLayout root;

		public MyViewHolder(View v) {
			super(v);
			iv = (ImageView) v.findViewById(R.id.property_image);
			tv_name = (TextView) v.findViewById(R.id.property_name);
			tv_address = (TextView) v.findViewById(R.id.property_address);
			tv_distance = (TextView) v.findViewById(R.id.property_distance);
            root = (LinearLayout) v.findViewById(R.id.root);
		}
	}


}
