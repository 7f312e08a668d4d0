/*
 * Parcelable and Serializable holder for a picked photo's local path and its uploaded key, so it
 * can travel in Intents or Bundles either way.
 */
package cn.talreno.business.xian.util.photo.choosephotos.photo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 选中的一张图片：本地路径和上传后的OSS key
 */
public class Item implements Parcelable, Serializable {
	private String photoPath;
	private String osskey;

	public Item() {
	}

	/**
	 * Reads must follow the order in writeToParcel, path then key; swapping either side would swap
	 * the fields.
	 */
	protected Item(Parcel in) {
		photoPath = in.readString();
		osskey = in.readString();
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public String getOsskey() {
		return osskey;
	}

	public void setOsskey(String osskey) {
		this.osskey = osskey;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(photoPath);
		dest.writeString(osskey);
	}

	/**
	 * Parcel rebuilds Items through this static CREATOR field.
	 */
	public static final Creator<Item> CREATOR = new Creator<Item>() {
		@Override
		public Item createFromParcel(Parcel in) {
			return new Item(in);
		}

		@Override
		public Item[] newArray(int size) {
			return new Item[size];
		}
	};
}
