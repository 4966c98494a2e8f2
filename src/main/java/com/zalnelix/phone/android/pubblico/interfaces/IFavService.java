package com.zalnelix.phone.android.pubblico.interfaces;

import java.util.HashMap;

/**
 * 收藏服务：the screen's own way of saving the item described by data as a favourite.
 */
public interface IFavService {
	/**
	 * @return whether the item was saved
	 */
	boolean addFav(HashMap<String, String> data);
}
