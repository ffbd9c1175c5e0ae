/*
 * Shows a list of ServerError records in a RecyclerView, one crash_item row each. onBindViewHolder
 * hands each holder its item, its position and the adapter's selectedPosition. The holder formats
 * the time and code, highlights the row whose position equals selectedPosition, and on a tap
 * reports its item and position to the listener given to the adapter.
 */
package ru.aldera.hivetaxidriverapp.ribs.debug;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.ServerError;

final class DebugListAdapter extends RecyclerView.Adapter<DebugListAdapter.CrashViewHolder> {

	private final OnItemClickListener listener;
	/**
	 * The value -1 matches no row index, so while it stays -1 every row gets the plain background.
	 */
	int selectedPosition = -1;
	/**
	 * The list is stored as passed, not copied, so changes to it appear only after the adapter is
	 * notified.
	 */
	private final ArrayList<ServerError> items;

	DebugListAdapter(ArrayList<ServerError> items, OnItemClickListener listener) {
		this.items = items;
		this.listener = listener;
	}

	@Override
	public void onBindViewHolder(@NonNull CrashViewHolder holder, int position) {
		holder.bind(items.get(position), position, selectedPosition);
	}

	@NonNull
	@Override
	public CrashViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.crash_item, parent, false);
		return new CrashViewHolder(view, listener);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public interface OnItemClickListener {
		void onItemClick(ServerError item, int position);
	}

	static final class CrashViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.cont_view)
		LinearLayout contView;
		@BindView(R.id.time)
		TextView time;
		@BindView(R.id.code)
		TextView code;
		@BindView(R.id.message)
		TextView message;
		private ServerError error;
		private final OnItemClickListener listener;
		/**
		 * This is the position from the last bind; a holder is reused across rows, so error and
		 * position are overwritten on each bind and a click reports the latest row.
		 */
		private int position;

		CrashViewHolder(View itemView, OnItemClickListener listener) {
			super(itemView);
			this.listener = listener;
			ButterKnife.bind(this, itemView);
		}

		@SuppressLint("DefaultLocale")
		public void bind(ServerError item, int position, int selectedPosition) {
			error = item;
			this.position = position;
			// The pattern gives hour:minute, then day.month.year, and Locale.ENGLISH keeps the
			// output independent of the device locale.
			DateFormat df = new SimpleDateFormat("HH:mm dd.MM.yyyy", Locale.ENGLISH);
			String dateString = df.format(item.time);
			contView.setBackgroundResource(selectedPosition == position ? R.drawable.bg_item_crash_shecked : R.drawable.bg_item_crash);
			time.setText(dateString);
			code.setText(String.format("%d",item.code));
			message.setText(item.message);
		}

		@OnClick(R.id.cont_view)
		void onClick() {
			listener.onItemClick(error, position);
		}
	}

}
