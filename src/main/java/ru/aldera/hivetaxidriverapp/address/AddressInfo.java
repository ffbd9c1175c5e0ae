/*
 * Holds one address of an order: its raw text, an optional display override, its index, and the
 * WS_AddressPoint received for it. Display strings, details and coordinates are derived from
 * these.
 */
package ru.aldera.hivetaxidriverapp.address;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_AddressPoint;

public final class AddressInfo {
	
	private final Context context = App.instance.getAppComponent().getContext();
	
	private int index = 0;
	
	private String text;
	public String label;
	
	private final String address;
	
	private WS_AddressPoint addressPoint;
	
	public AddressInfo(String address, int index) {
		this.address = address;
		this.index = index;
	}
	
	/**
	 * Joins porch, flat and comment into one line, skipping null or empty parts. It returns null
	 * when there is no info or all three are empty. With porch "2", no flat and comment "gate", it
	 * builds the porch label plus "2, gate, ", and cutting at the last comma leaves the porch
	 * label plus "2, gate".
	 */
	@Nullable
	public String getDetails() {
		String details = null;
		if ((addressPoint != null) && (addressPoint.getInfo() != null)) {
			WS_AddressPoint.Info info = addressPoint.getInfo();
			
			String porch = info.porch;
			String flat = info.flat;
			String comment = info.comment;
			details = "";
			if ((porch != null) && !porch.isEmpty()) {
				details += context.getString(R.string.address_porch) + porch + ", ";
			}
			if ((flat != null) && !flat.isEmpty()) {
				details += context.getString(R.string.address_flat) + flat + ", ";
			}
			if ((comment != null) && !comment.isEmpty()) {
				details += comment + ", ";
			}
			
			
			if (!"".equals(details)) {
				int indexComma = details.lastIndexOf(",");
				details = details.substring(0, indexComma);
			} else {
				details = null;
			}
		}
		
		return details;
	}
	
	public WS_AddressPoint getAddressPoint() {
		return addressPoint;
	}
	
	public String getText() {
		return text;
	}
	
	/**
	 * Reads longitude at index 0 and latitude at index 1; returns null when the point or its
	 * coordinate array is missing or empty.
	 */
	public LatLng getLatLng() {
		LatLng latLng = null;
		WS_AddressPoint addressPoint = getAddressPoint();
		if ((addressPoint != null) && (addressPoint.point != null)) {
			WS_AddressPoint.GjPoint point = addressPoint.point;
			float[] coordinates = point.coordinates;
			if ((coordinates != null) && (coordinates.length != 0)) {
				latLng = new LatLng(coordinates[1], coordinates[0]);
			}
		}
		return latLng;
	}
	
	public int getIndex() {
		return index;
	}
	
	public String getAddress() {
		return address;
	}
	
	public void setAddressPoint(WS_AddressPoint addressPoint) {
		this.addressPoint = addressPoint;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	/**
	 * Prefers the text set through setText, then the address given at construction, then a fixed
	 * marker string.
	 */
	public String getDisplayText() {
		String text;
		if (this.text != null) {
			text = getText();
		} else {
			if (this.address != null) text = getAddress();
			else text = "<WrongAddressInfo>";
		}
		return text;
	}
	
	public String getTypeName() {
		if (addressPoint == null) return null;
		else return addressPoint.typeName;
	}
}
