/*
 * Binds a list of Application items to grid rows. Each row shows a name, two description lines, an
 * icon loaded from the app's internal files directory and a checkbox. Rows are reused through a
 * ViewHolder kept in the row's tag, so every bind resets the text, checkbox and image for the new
 * position. The checked state is kept both in the items' selected flags and in a boolean array
 * indexed by position. The icon and the package opened on click come from App.model's application
 * list at the same position, so that list must match the adapter's list in order and length.
 */
package com.obdenix.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

public class AppListAdapter extends BaseAdapter {

	private Activity context;
	private final List<Application> appInfo;

	/**
	 * Per-position click state, sized once from the list given to the constructor, so positions
	 * are valid only up to that original size.
	 */
	boolean[] checkBoxState;

	public AppListAdapter(Activity context, List<Application> app) {

		this.setContext(context);
		this.appInfo = app;
		checkBoxState = new boolean[app.size()];
	}

	public Activity getContext() {
		return context;
	}

	public void setContext(Activity context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return appInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return appInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View rowView = convertView;

		if (rowView == null) {

			// Inflated without a parent. The holder is built only for a new row and stored as its
			// tag, so recycled rows skip the findViewById calls.
			rowView = context.getLayoutInflater().inflate(R.layout.approwgrid, null);

			ViewHolder holder = new ViewHolder();

			holder.setAppName(rowView.findViewById(R.id.tvAppname));
			holder.setAppDescription3(rowView.findViewById(R.id.tvDescription3));
			holder.setAppDescription1(rowView.findViewById(R.id.tvDescription1));
			holder.setAppDescription2(rowView.findViewById(R.id.tvDescription2));
			holder.setAppImage(rowView.findViewById(R.id.rowImageView));
			holder.setAppSelected(rowView.findViewById(R.id.cbDownload));

			rowView.setTag(holder);

			// The checkbox tag is refreshed on both paths, so a recycled row points at the item
			// for the current position rather than the one it last showed.
			holder.getAppSelected().setTag(appInfo.get(position));

		} else {
			((ViewHolder) rowView.getTag()).appSelected.setTag(appInfo.get(position));
		}

		ViewHolder holder = (ViewHolder) rowView.getTag();

		holder.appName.setText(appInfo.get(position).getAppName());
		holder.appDescription1.setText(appInfo.get(position).getAppInfo());
		holder.appDescription2.setText(appInfo.get(position).getAppInfo2());

		// Both branches leave the checkbox showing the item's selected flag: when the array
		// matches the flag, that same value is used, and otherwise the flag is used directly.
		if (checkBoxState[position] == appInfo.get(position).getSelected()) {
			holder.appSelected.setChecked(checkBoxState[position]);
		} else {
			holder.appSelected.setChecked(appInfo.get(position).getSelected());
		}
		holder.appSelected.setEnabled(appInfo.get(position).getEnabled());
		// The icon file is the package name plus ".png" in the internal files directory, so
		// package a.b.c maps to files/a.b.c.png.
		String imageName = App.model.getApplications().get(position).getPackageName() + ".png";

		File file = new File(context.getFilesDir() + "/", imageName);

		// Cleared first so a recycled row does not keep the previous row's icon when the file is
		// missing or fails to decode.
		holder.appImage.setImageDrawable(null);
		if (file.exists()) {
			Bitmap image = BitmapFactory.decodeFile(context.getFilesDir() + "/" + imageName);
			if (image != null) {
				// DENSITY_NONE turns off density scaling, so the icon is drawn at its stored pixel
				// size.
				image.setDensity(Bitmap.DENSITY_NONE);
				holder.appImage.setImageBitmap(image);
			}
		}

		// The view's selected state is separate from the checked state set above, and it follows
		// the click array.
		holder.appSelected.setSelected(checkBoxState[position]);

		// A new listener replaces the old one on each bind, so the captured position always
		// matches the row's current item.
		holder.appSelected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					checkBoxState[position] = true;

					String appPackageName = App.model.getApplications().get(position).getPackageName();

					try {
						// Tries the store app's market scheme first. If no activity handles it,
						// the web details URL for the same package is opened instead.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
					} catch (android.content.ActivityNotFoundException anfe) {
						Log.w("URL exception", "market url is not valid",anfe);
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
					}
				} else {
					// Unchecking also opens the store page; the only difference between the two
					// branches is the value written to the array.
					checkBoxState[position] = false;

					String appPackageName = App.model.getApplications().get(position).getPackageName();

					try {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
					} catch (android.content.ActivityNotFoundException anfe) {
						Log.w("URL exception", "market url is not valid",anfe);
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
					}
				}
				// Writes the new checked state back to the item so the next bind of this position
				// shows it.
				appInfo.get(position).setSelected(((CheckBox) v).isChecked());
			}
		});

		return rowView;
	}

	public class ViewHolder {

		private TextView appName = null;
		private TextView appDescription1 = null;
		private TextView appDescription2 = null;
		private TextView appDescription3 = null;
		private CheckBox appSelected = null;
		private ImageView appImage = null;

		public void setAppName(TextView appName) {
			this.appName = appName;
		}

		public void setAppDescription1(TextView appDescription1) {
			this.appDescription1 = appDescription1;
		}

		public void setAppDescription2(TextView appDescription2) {
			this.appDescription2 = appDescription2;
		}

		public void setAppDescription3(TextView appDescription3) {
			this.appDescription3 = appDescription3;
		}

		public CheckBox getAppSelected() {
			return appSelected;
		}

		public void setAppSelected(CheckBox appSelected) {
			this.appSelected = appSelected;
		}

		public void setAppImage(ImageView appImage) {
			this.appImage = appImage;
		}
	}
}
