/*
 * Supplies one ViewPager page per QuotesPojo, showing its text sized by length over a background
 * image fetched with Picasso. The image address joins a base stored in SharedPreferences under
 * bg_img_url, with a built-in default, to the quote's image name. The menu callbacks restyle a
 * page view passed in with a random asset font, the next size from a resource array, or a random
 * vertical gradient. Returning POSITION_NONE makes the pager rebuild every page when the data
 * changes, and no page state is saved.
 */
package com.valvovia.viewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvovia.R;
import com.valvovia.adapter.QuotesPojo;
import com.valvovia.interfac.onMenuClick;
import com.valvovia.utilities.FontCache;
import com.valvovia.utilities.SPHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Random;

public class ViewPagerAdapter extends PagerAdapter implements onMenuClick
{
	/**
	 * Text view of the page inflated most recently; setFontSize reads it, so it must follow the
	 * assignment in instantiateItem.
	 */
	private TextView txt_qod_quote;
	private ArrayList<QuotesPojo> dynamicList;
	private Context mContext;
	/**
	 * Position in the font size array, one value for the whole adapter.
	 */
	private int count = 0;


	public ViewPagerAdapter(Context context, ArrayList<QuotesPojo> dynamicList ) {

		this.dynamicList = dynamicList;
		this.mContext=context;
	}


	@Override
	public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
		viewGroup.removeView((View) obj);
	}

	@Override
	public int getCount()
	{
		return dynamicList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj)
	{
		return view.equals(obj);
	}

	@Override
	public int getItemPosition(Object object)
	{
		return POSITION_NONE;
	}


	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View view = LayoutInflater.from(mContext).inflate(R.layout.slidingimages_layout, container, false);
		txt_qod_quote = view.findViewById(R.id.txt_qod_quote);
		QuotesPojo quote=dynamicList.get(position);
		txt_qod_quote.setText(quote.getQ_data());
        setFontSize(quote.getQ_data().length());

		final FrameLayout frame = view.findViewById(R.id.main_frame);
		// Picasso holds a target only weakly, so the page's frame keeps it under a keyed tag (its
		// plain tag is the "myview" one below) until the image arrives.
		Target target = new Target() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
				// This page's own frame, not that of the page inflated last.
				frame.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
			}

			@Override
			public void onBitmapFailed(Exception e, Drawable errorDrawable) {

			}

			@Override
			public void onPrepareLoad(Drawable placeHolderDrawable) {

			}
		};
		frame.setTag(R.id.main_frame, target);
		// The placeholder goes to onPrepareLoad, which ignores it, and a failed load leaves the
		// frame's background as inflated. If the image arrives after onChangeColor, it replaces
		// the gradient.
		Picasso.get()
				.load(SPHelper.getString(mContext, "bg_img_url", "https://www.sample-host.example/assest/img/bg/") + quote.getQ_img())
				.placeholder(R.drawable.background)
				.into(target);
		
		container.addView(view, 0);
		// Naming the page by position, e.g. "myview2", lets it be found with findViewWithTag.
		view.setTag("myview" + position);
		return view;
	}

	/**
	 * Steps the size down as the quote grows: 180 characters gives 18, 500 gives 10; past 650 the
	 * layout's size stays.
	 */
	void setFontSize(int length){
        if(length<=150){txt_qod_quote.setTextSize(20);}
        else if(length<=200){txt_qod_quote.setTextSize(18);}
        else if(length<=250){txt_qod_quote.setTextSize(16);}
        else if(length<=300){txt_qod_quote.setTextSize(14);}
        else if(length<=350){txt_qod_quote.setTextSize(13);}
        else if(length<=400){txt_qod_quote.setTextSize(12);}
        else if(length<=450){txt_qod_quote.setTextSize(11);}
        else if(length<=550){txt_qod_quote.setTextSize(10);}
        else if(length<=650){txt_qod_quote.setTextSize(8);}
    }


	@Override
	public void onFontChange(View view) {
		String[] fontName = mContext.getResources().getStringArray(R.array.fonts);
		Typeface tf = FontCache.get(fontName[randomInt(fontName.length)], mContext);
		TextView qod_text = view.findViewById(R.id.txt_qod_quote);
		qod_text.setTypeface(tf);
	}

	@Override
	public void onFontSize(View view) {
		String[] font_size_array=mContext.getResources().getStringArray(R.array.font_size);

		// With three entries, calls apply entries 1 and 2, the third call only resets to 0, and
		// the next applies 1 again.
		if(count<font_size_array.length-1) {
			TextView qod_text=view.findViewById(R.id.txt_qod_quote);
			qod_text.setTextSize(Float.parseFloat(font_size_array[++count]));
		}else {
			count=0;
		}
	}

	@Override
	public void onChangeColor(View view) {
        FrameLayout frameLayout = view.findViewById(R.id.main_frame);
        frameLayout.setBackground(null);

        // Two independent random picks can give the same colour; the gradient spans the frame's
        // current height top to bottom and repeats past it.
        int[] color_list = mContext.getResources().getIntArray(R.array.colors);

        //Creating the shapeDrawable
        ShapeDrawable shape = new ShapeDrawable(new RectShape());

        //Setting the shaders on shapeDrawable
        shape.getPaint().setShader(new LinearGradient(0, 0, 0, frameLayout.getHeight(),
                color_list[randomInt(color_list.length)], color_list[randomInt(color_list.length)], Shader.TileMode.REPEAT));


        //Applying shape
        frameLayout.setBackground(shape);
	}

	//Generating the random number according to array size
	public int randomInt(int max) {
		// A new Random per call; nextInt throws IllegalArgumentException when the array is empty,
		// since the bound must be positive.
		return new Random().nextInt(max);
	}
}
