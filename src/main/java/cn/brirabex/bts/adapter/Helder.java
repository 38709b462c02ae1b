/*
 * Holds the single ImageView that ImageAdapter keeps in each row's tag.
 */
package cn.brirabex.bts.adapter;

import android.widget.ImageView;

class Helder {
	ImageView view;
}
