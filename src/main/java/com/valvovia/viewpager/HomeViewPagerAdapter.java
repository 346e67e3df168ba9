/*
 * Supplies one ViewPager page per quote string, inflating a layout, filling its text view and
 * sizing the text by quote length. The menu callbacks restyle a page view passed in: a random
 * asset font, the next size from a resource array, or a random two-colour vertical gradient. No
 * page state is saved, and returning POSITION_NONE makes the pager rebuild every page whenever the
 * data set changes.
 */
package com.valvovia.viewpager;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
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
import com.valvovia.interfac.onMenuClick;
import com.valvovia.utilities.FontCache;

import java.util.ArrayList;
import java.util.Random;

public class HomeViewPagerAdapter extends PagerAdapter implements onMenuClick
{
	/**
	 * Text view of the page inflated most recently; setFontSize works on it, so it must run right
	 * after instantiateItem assigns it.
	 */
	private TextView txt_qod_quote;
	private ArrayList<String>dynamicList;
	private Context mContext;
	private FrameLayout idForSaveView;
	/**
	 * Index into the font size array, shared by every page.
	 */
	private int count=0;


	public HomeViewPagerAdapter(Context context, ArrayList<String>dynamicList ) {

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
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.slidingimages_layout, container, false);
		txt_qod_quote = view.findViewById(R.id.txt_qod_quote);

        String text = dynamicList.get(position);
        txt_qod_quote.setText(text);
        setFontSize(text.length());

		idForSaveView= view.findViewById(R.id.main_frame);
		
		container.addView(view, 0);
		// Names the page by position, e.g. "myview3" for position 3, so it can be found with
		// findViewWithTag.
		view.setTag("myview" + position);
		return view;
	}

	/**
	 * Longer quotes get smaller sizes in steps: 120 characters gives 20, 320 gives 13; above 650
	 * the layout's size is kept.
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

		// Each call moves to the next entry and applies it; at the last index the call only resets
		// to 0. With four entries, calls apply 1, 2, 3, then reset, then apply 1 again.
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

        // Both gradient ends are picked independently, so they can match; the gradient runs from
        // the top to the frame's current height and repeats below.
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
		// nextInt throws IllegalArgumentException for a zero bound, so an empty resource array
		// fails here.
		return new Random().nextInt(max);
	}
}
