/*
 * Base for ListView-style adapters over a List. getView inflates the subclass's layout when no
 * view is recycled and stores a ViewHolder in the view's tag. It then hands both to the abstract
 * four-argument getView. The holder caches child views by id, so each findViewById runs once per
 * inflated row.
 */
package com.belvinor.mvp.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * BaseAdapter
*/
public abstract class ListBaseAdapter<T> extends BaseAdapter {

	protected List<T> items;
	protected LayoutInflater inflater;
	protected Context context;

	public ListBaseAdapter(Context context, List<T> items) {
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		// A null list is treated as empty rather than failing.
		if (items == null) {
			return 0;
		} else {
			return items.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the layout root's layout_ attributes are not
			// applied as parent params.
			convertView = LayoutInflater.from(context).inflate(
					itemLayoutRes(), null);
			convertView.setTag(holder);
		} else {
			// Recycled views always carry the holder set above, since only this method creates
			// them.
			holder = (ViewHolder) convertView.getTag();
		}
		return getView(position, convertView, parent, holder);
	}

	public abstract View getView(int position, View convertView,
			ViewGroup parent, ViewHolder holder);

	public abstract int itemLayoutRes();

	public class ViewHolder {
		public SparseArray<View> views = new SparseArray<View>();

		/**
		 * Looks the id up once and caches the result, including a null when the id is missing; the
		 * cast to T is unchecked, so a wrong type fails at the caller's assignment.
		 */
		public <T extends View> T obtainView(View convertView, int id) {
			View view = views.get(id);
			if (view == null) {
				view = convertView.findViewById(id);
				views.put(id, view);
			}
			return (T) view;
		}
	}
}
