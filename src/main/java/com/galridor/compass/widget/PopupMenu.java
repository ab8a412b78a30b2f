/*
 * A slide-up menu overlay: a half-transparent black view fills the layout and dims what lies
 * beneath, and a ListView of PopupItems is pinned bottom-left on top of it. state goes from CLOSE
 * to OPENING to OPEN to CLOSING and back to CLOSE. open acts only from CLOSE and close only from
 * OPEN, and both share animation(), which picks the direction from state. Tapping the dimmed area
 * closes with animation; tapping a row closes at once and then calls the OnMenuClickListener with
 * that item.
 */
package com.galridor.compass.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class PopupMenu extends RelativeLayout {

	private ListView list;
	private MenuAdapter adapter;
	private OnMenuClickListener lsn_click;
	private View behind_view;

	// animation
	private AlphaAnimation behind_ani;
	private TranslateAnimation list_ani;

	// item
	private int bg_item;

	// layout
	private RelativeLayout.LayoutParams lp;

	// status
	private final int STATE_CLOSE = 0;
	private final int STATE_OPENING = 1;
	private final int STATE_OPEN = 2;
	private final int STATE_CLOSING = 3;
	private int state;

	// animation duration
	private long ANIMATION_DURATION = 250;

	// size
	private float MENU_WIDTH = 256;
	private float MENU_HEIGHT = .2f;
	
	public PopupMenu(Context context, AttributeSet attrs) {
		super(context, attrs);

		// init and add list
		initList();
		initBehindView();
		// behind_view is added first, so the list draws over it and gets its own touches.
		this.addView(behind_view);
		this.addView(list);

		// set menu hide
		this.setVisibility(View.INVISIBLE);
		state = STATE_CLOSE;

	}

	// check open
	public boolean isOpen() {
		return state == STATE_OPEN;
	}

	// no animation
	private void noani() {
		// Swaps directly between the two end states. It is reached only through open(false) and
		// close(false), whose guards mean it runs from CLOSE or OPEN and never mid-animation.
		if (state == STATE_OPEN || state == STATE_OPENING) {
			state = STATE_CLOSE;
			this.setVisibility(View.INVISIBLE);
		} else {
			state = STATE_OPEN;
			this.setVisibility(View.VISIBLE);
		}
	}

	// with animation
	private void animation() {

		// Calls made while a slide is running are ignored, so a second tap cannot start a reverse
		// slide.
		if (state == STATE_OPENING || state == STATE_CLOSING)
			return;

		// time of animation = duration*(H of list)/(H of this)
		float f = (float) list.getHeight() / (float) this.getHeight();
		long duration = (long) ((float) ANIMATION_DURATION * f);

		// select type of state
		if (state == STATE_CLOSE) {
			state = STATE_OPENING;

			list.requestLayout();

			// The list starts one list height lower, below the bottom edge, and slides up into
			// place.
			list_ani = new TranslateAnimation(0, 0, list.getHeight(), 0);
			behind_ani = new AlphaAnimation(0f, 1f);

		} else { // STATE_OPEN
			// Only OPEN reaches here, since open and close have already filtered the state.
			state = STATE_CLOSING;

			list_ani = new TranslateAnimation(0, 0, 0, list.getHeight());
			behind_ani = new AlphaAnimation(1f, 0f);
		}

		list_ani.setDuration(duration);
		behind_ani.setDuration(duration);

		// set event when animation end.
		list_ani.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				// On closing, the view is hidden only here, so the downward slide stays visible
				// until it ends.
				if (state == STATE_OPENING)
					state = STATE_OPEN;
				else if (state == STATE_CLOSING) {
					PopupMenu.this.setVisibility(View.INVISIBLE);
					state = STATE_CLOSE;
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});

		// start animation
		list.startAnimation(list_ani);
		behind_view.startAnimation(behind_ani);
		// Set for both directions; while closing the view is already visible and stays so until
		// onAnimationEnd.
		this.setVisibility(View.VISIBLE);
	}

	// open with animation
	public void open() {
		if (state != STATE_CLOSE)
			return;

		animation();
	}

	// open with animation or not . if animo = true: with animation, false: no
	// animation
	public void open(boolean animated) {
		if (state != STATE_CLOSE)
			return;

		if (animated)
			animation();
		else
			noani();

	}

	// close with animation
	public void close() {
		if (state != STATE_OPEN)
			return;

		animation();
	}

	// close with animation or not
	public void close(boolean animated) {
		if (state != STATE_OPEN)
			return;

		if (animated)
			animation();
		else
			noani();

	}

	// init list to show item.
	@SuppressLint("NewApi")
	private void initList() {
		list = new ListView(getContext());

		lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		list.setLayoutParams(lp);

		// Dividers, background and cache hint are made transparent so that only each row's own
		// background shows.
		list.setDivider(null);
		list.setDividerHeight(0);
		list.setBackgroundColor(Color.argb(0, 0, 0, 0));
		list.setCacheColorHint(Color.argb(0, 0, 0, 0));

		list.setOverScrollMode(ListView.OVER_SCROLL_NEVER);

		list.setFastScrollEnabled(true);
		list.setVerticalFadingEdgeEnabled(false);
		list.setVerticalScrollBarEnabled(false);
		list.setHorizontalFadingEdgeEnabled(false);
		list.setHorizontalScrollBarEnabled(false);

		adapter = new MenuAdapter(getContext());
		list.setAdapter(adapter);

		list.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows tapped during a slide are ignored. Otherwise the menu hides at once before
				// the listener runs, so state is already CLOSE and the listener may open it again.
				if (!isOpen())
					return;
				close(false);
				if (lsn_click != null)
					lsn_click.onClick(adapter.getItem(position));
			}
		});
	}

	// init view behind menu
	private void initBehindView() {
		behind_view = new View(getContext());
		behind_view.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		// set color for behind view
		behind_view.setBackgroundColor(Color.argb(127, 0, 0, 0));

		// set event when click behind_view
		behind_view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// close() acts only from OPEN, so later events of the same gesture do nothing.
				// Returning true consumes every touch on the dimmed area.
				close();
				return true;
			}
		});
	}

	// set background item
	public void setItemBackground(int res_id) {
		// Only items added after this call get this background, since addItem copies bg_item into
		// each new PopupItem.
		this.bg_item = res_id;
	}

	// add item
	public void addItem(int id, String label, int icon_rid) {
		PopupItem item = new PopupItem(id, label, icon_rid, bg_item);
		adapter.addItem(item);
		adapter.notifyDataSetChanged();
	}

	// change label of field
	public void updateLabelItem(int index, String new_lable) {
		// The label is changed in place and the list redrawn; an index outside the adapter's list
		// throws IndexOutOfBoundsException from ArrayList.get.
		adapter.getItem(index).label_str = new_lable;
		adapter.notifyDataSetChanged();
	}

	// set event onClick
	public void setOnMenuClickListener(OnMenuClickListener lsn) {
		lsn_click = lsn;
	}

	// adapter item
	private class MenuAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<PopupItem> items;

		public MenuAdapter(Context context) {
			super();
			this.context = context;
			items = new ArrayList<PopupItem>();
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public PopupItem getItem(int pos) {
			return items.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			// Returns the item's own id rather than its position, so the id argument of
			// onItemClick carries it.
			return items.get(pos).getID();
		}

		// use to add item
		public void addItem(PopupItem item) {
			items.add(item);
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			PopupItem item = items.get(pos);

			// 48 dp in pixels: at density 2.0 this gives 96 px icons with 9 px padding, and 18 px
			// on the right.
			int sizeImg = (int) (48f * context.getResources()
					.getDisplayMetrics().density);
			int padding = sizeImg / 10;

			TextView tv;
			// Only new views get the fixed styling; a recycled view already has it.
			if (convertView == null) {
				tv = new TextView(context);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setPadding(padding, padding, padding * 2, padding);
				tv.setClickable(false);
				tv.setTextColor(Color.WHITE);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, 8);
				tv.setCompoundDrawablePadding(padding);
				tv.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			} else
				tv = (TextView) convertView;

			tv.setText(item.getLabel());

			// Both branches set the icon and the background every time, because a recycled row
			// still holds the previous item's ones.
			if (item.getIconRID() != 0) {
				Drawable icon = context.getResources().getDrawable(
						item.getIconRID());
				icon.setBounds(0, 0, sizeImg, sizeImg);
				tv.setCompoundDrawables(icon, null, null, null);
			} else {
				tv.setCompoundDrawables(null, null, null, null);
			}

			if (item.getBgRID() != 0)
				tv.setBackgroundResource(item.getBgRID());
			else
				tv.setBackgroundColor(Color.argb(0, 0, 0, 0));

			return tv;
		}

		@Override
		public int getViewTypeCount() {
			// A single view type lets any recycled row serve any position.
			return 1;
		}
	}

	// on size changed event
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) list.getLayoutParams();
		// Reserves a top margin of 20% of the height above the bottom-aligned list and caps its
		// width at 256 dp. At density 2.0 that is 512 px, so a 480 px wide view gives the list 480
		// px.
		rlp.topMargin = (int) (h  * MENU_HEIGHT);
		int menuWidth = (int) (MENU_WIDTH * getContext().getResources().getDisplayMetrics().density);
		if (w > menuWidth)
			rlp.width = menuWidth;
		else
			rlp.width = w;
		list.setLayoutParams(rlp);
	}

	// class item
	public class PopupItem {

		private int id, icon_id, bg_id;
		private String label_str;

		// constructor
		public PopupItem(int id, String label, int icon_rid, int bg_rid) {
			this.id = id;
			this.label_str = label;
			this.icon_id = icon_rid;
			this.bg_id = bg_rid;
		}

		// get id
		public int getID() {
			return id;
		}

		// get label
		public String getLabel() {
			return label_str;
		}

		// get resource id for icon image
		public int getIconRID() {
			return icon_id;
		}

		// get resource id for background image
		public int getBgRID() {
			return bg_id;
		}

	}

	// interface interact when user click
	public interface OnMenuClickListener {
		void onClick(PopupItem item);
	}
}
