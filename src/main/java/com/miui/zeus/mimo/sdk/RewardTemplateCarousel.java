/*
 * A RelativeLayout ad view that shows a list of image URLs as a snapping card carousel with a
 * page-dot indicator, and scrolls it forward every 3000 ms. setImages builds a new RecyclerView
 * and indicator, lays them out, and starts the auto-scroll. layoutStyle picks the layout: 1 gives
 * layoutVerticalCarousel, anything else gives layoutHorizontalCarousel, and the verity argument
 * then picks a sub-layout. A scroll listener moves the highlight between cards by toggling each
 * holder's mAvatarBgView and mBordView. It keeps scrollBlocked so that this happens once per
 * gesture. Each method first calls PatchProxy.proxy and returns early when that reports
 * isSupported.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.ad.reward.recycler.RewardTemplateImageAdapter;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.card.CardStyle2LayoutManager;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.List;

import mimo_1011.text.codec.StringDecoder;

public class RewardTemplateCarousel extends EventRecordRelativeLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static int lastPosition;
    public static int defaultLayoutMode = 1;
    /**
     * Gap used in the card-size arithmetic, subtracted twice (one per side) from the space a card
     * may fill.
     */
    public static final int ITEM_SPACING = AndroidUtils.dp2px(3.5f);
    private static final String LABEL = StringDecoder.decode(new byte[0], "");
    private RewardTemplateImageAdapter adapter;
    private List<String> imageUrls;
    private RecyclerView recyclerView;
    /**
     * Set once to 12dp in the constructor. It is read through getItemMargin as the left and right
     * offset of each item in getItemDecoration.
     */
    private final int itemHorizontalMargin;
    /**
     * True from the first DRAGGING or SETTLING state of a scroll until the next IDLE state. It
     * keeps the highlight swap to once per scroll, not once per state change.
     */
    private boolean scrollBlocked;
    private BaseAdInfo adInfo;
    private int layoutStyle;


    /**
     * Reads the recyclerView field on each run, so it follows whichever RecyclerView setImages
     * last created, and does nothing while that field is null.
     */
    private final Runnable autoScrollTask ;
    {
        this.autoScrollTask = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1336, new Class[0], Void.TYPE).isSupported) {
                    return;
                } else if (recyclerView == null) {
                    //then do nothing
                } else {
                    int currentPosition;
                    // The target is the card after the first visible one. For example, if card 2
                    // is first visible, it scrolls to 3.
                    int nextPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() + 1;
                    if (nextPosition > Integer.MAX_VALUE - 1) {
                        currentPosition = 0;
                    } else {
                        currentPosition = nextPosition;
                    }
                    String message = StringDecoder.decode(new byte[0], "") + currentPosition;
                    Log.d(StringDecoder.decode(new byte[0], ""), message);
                    recyclerView.smoothScrollToPosition(currentPosition);
                    // Re-posts itself, so scrolling repeats every 3000 ms until removeCallbacks
                    // removes it from the same RecyclerView's queue.
                    recyclerView.postDelayed(this, 3000);
                }
            }
        };
    }

    /**
     * layoutStyle is assigned only after the chained constructors and init() have run. The other
     * constructors leave it at 0, which selects the horizontal layout in setImages.
     */
    public RewardTemplateCarousel(Context context, int style) {
        this(context, (AttributeSet) null);
        layoutStyle = style;
    }

    public RewardTemplateCarousel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardTemplateCarousel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemHorizontalMargin = AndroidUtils.dp2px(12.0f);
        scrollBlocked = false;


        init();
    }


    private void init() {
    }

    /**
     * Builds a decoration that pads every item by itemHorizontalMargin on both sides.
     */
    private RecyclerView.ItemDecoration getItemDecoration() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1334, new Class[0], RecyclerView.ItemDecoration.class);
        if (result.isSupported) {
            return (RecyclerView.ItemDecoration) result.result;
        }
        return new RecyclerView.ItemDecoration() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 1338, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
                    return;
                }
                outRect.left = getItemMargin(RewardTemplateCarousel.this);
                outRect.right = getItemMargin(RewardTemplateCarousel.this);
            }
        };
    }

    /**
     * Detaches the adapter and drops the RecyclerView reference, then stops the auto-scroll.
     */
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1333, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        stopAutoScroll();
    }

    /**
     * Requires recyclerView to be non-null. setImages calls it only after creating and laying out
     * the view.
     */
    private void startAutoScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1327, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        recyclerView.postDelayed(autoScrollTask, 3000);
    }

    public void stopAutoScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1328, new Class[0], Void.TYPE).isSupported) {
            return;
        } else if (recyclerView != null) {
            recyclerView.removeCallbacks(autoScrollTask);
        }
    }

    /**
     * Each non-empty call builds a new RecyclerView, adapter and indicator and adds them to this
     * layout. A null or empty list stores the list, stops scrolling and adds nothing.
     */
    public void setImages(List<String> imageUrls2,final int verity) {
        if (PatchProxy.proxy(new Object[]{imageUrls2,new Integer(verity)}, this, changeQuickRedirect, false, 1329, new Class[]{List.class,int.class}, Void.TYPE).isSupported) {
            return;
        }
        imageUrls = imageUrls2;
        if (imageUrls2 == null || imageUrls2.isEmpty()) {
            stopAutoScroll();
            return;
        }
        // The generated id lets the horizontal layout anchor the indicator below the list by id.
        recyclerView = new RecyclerView(getContext());
        int recyclerViewId = View.generateViewId();
        recyclerView.setId(recyclerViewId);
        adapter = new RewardTemplateImageAdapter(getContext(), imageUrls, false);
        //小圆点
        final MimoTemplatePagerIndicatorView indicator = new MimoTemplatePagerIndicatorView(getContext());

        indicator.setVisibility(View.VISIBLE);
        // One dot per URL, starting on the first dot.
        indicator.initPages(imageUrls.size(), 0);
        indicator.setDotSize(15.2f, 6.5f);

        if (layoutStyle == 1) {
            layoutVerticalCarousel(verity, indicator);
        } else {
            layoutHorizontalCarousel(verity, indicator);
        }
        // The first automatic scroll happens 3000 ms after setup, and autoScrollTask reschedules
        // itself after that.
        startAutoScroll();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 1337, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // State 0 is SCROLL_STATE_IDLE. The carousel has settled, so the dot, the scroll
                // flag and the card highlight are brought in line with the first visible card.
                if (newState == 0) {
                    //滚动停止
                    int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    // The position is reduced modulo the URL count, so with 3 images, position 4
                    // maps to dot 1.
                    indicator.setCurrentPosition(firstPosition % getImageUrls(RewardTemplateCarousel.this).size());
                    // Clearing the flag lets the next drag or settle apply the highlight swap
                    // again.
                    if (isScrollBlocked(RewardTemplateCarousel.this)) {
                        setScrollBlocked(RewardTemplateCarousel.this, false);
                    }
                    if (layoutManager == null) {
                        return;
                    }
                    View firstView = layoutManager.findViewByPosition(firstPosition);
                    RewardTemplateImageAdapter.RecyclerTemplateViewHolder firstViewHolder = findViewHolder(RewardTemplateCarousel.this, firstView);
                    if (firstViewHolder == null) {
                        return;
                    }
                    // The first visible card becomes the highlighted one: its avatar background is
                    // hidden and its border is shown.
                    if (firstView != null) {
                        firstViewHolder.mAvatarBgView.setVisibility(View.GONE);
                        firstViewHolder.mBordView.setVisibility(View.VISIBLE);
                    }
                    // Every other visible card gets its avatar background shown again. Their
                    // borders are left as they are.
                    for (int i=firstPosition;i<=layoutManager.findLastVisibleItemPosition();i++){
                        if (i!=firstPosition){
                            View view1 = layoutManager.findViewByPosition(i);
                            if (view1!=null){
                                RewardTemplateImageAdapter.RecyclerTemplateViewHolder nextViewHolder = findViewHolder(RewardTemplateCarousel.this, view1);
                                if (nextViewHolder!=null) {
                                    nextViewHolder.mAvatarBgView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // Runs only on the first DRAGGING or SETTLING state of a scroll, so the
                    // highlight moves ahead by exactly one card per scroll.
                    if (!isScrollBlocked(RewardTemplateCarousel.this)) {
                        setScrollBlocked(RewardTemplateCarousel.this, true);

                        if (layoutManager == null) {
                            return;
                        }
                        RewardTemplateImageAdapter.RecyclerTemplateViewHolder firstVViewHolder;
                        // The current first card loses its border and shows its avatar background.
                        int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        View firstVisibleView = layoutManager.findViewByPosition(firstVisibleItemPosition);

                        firstVViewHolder = findViewHolder(RewardTemplateCarousel.this, firstVisibleView);
                        if (firstVisibleView != null && firstVViewHolder != null) {
                            firstVViewHolder.mAvatarBgView.setVisibility(View.VISIBLE);
                            firstVViewHolder.mBordView.setVisibility(View.GONE);
                        }

                        //找第二View
                        View nextView = layoutManager.findViewByPosition(firstVisibleItemPosition + 1);
                        // The card after it gets the border early, before the snap finishes. The
                        // IDLE branch then corrects the highlight if the scroll ended elsewhere.
                        RewardTemplateImageAdapter.RecyclerTemplateViewHolder nextViewHolder = findViewHolder(RewardTemplateCarousel.this, nextView);
                        if (nextView != null && nextViewHolder != null) {
                            nextViewHolder.mBordView.setVisibility(View.VISIBLE);
                            nextViewHolder.mAvatarBgView.setVisibility(View.GONE);
                        }
                    }
                }
            }


        });
    }

    /**
     * A static entry point so the anonymous listener can resolve holders through this instance.
     */
    public static RewardTemplateImageAdapter.RecyclerTemplateViewHolder findViewHolder(RewardTemplateCarousel rewardTemplateCarousel, View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rewardTemplateCarousel, view}, null, changeQuickRedirect, true, 1335, new Class[]{RewardTemplateCarousel.class, View.class}, RewardTemplateImageAdapter.RecyclerTemplateViewHolder.class);
        if (result.isSupported) {
            return (RewardTemplateImageAdapter.RecyclerTemplateViewHolder) result.result;
        }
        return rewardTemplateCarousel.getViewHolder(view);
    }

    private RewardTemplateImageAdapter.RecyclerTemplateViewHolder getViewHolder(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1330, new Class[]{View.class}, RewardTemplateImageAdapter.RecyclerTemplateViewHolder.class);
        if (result.isSupported) {
            return (RewardTemplateImageAdapter.RecyclerTemplateViewHolder) result.result;
        }
        // Any exception from the lookup yields null, for example when the view is null or is not a
        // child of recyclerView. Every caller checks for null.
        try {
            return (RewardTemplateImageAdapter.RecyclerTemplateViewHolder) recyclerView.getChildViewHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sizes the list for a screen with its short side as width. The list is centered horizontally
     * and pushed down from the top, and the indicator sits 17dp below it.
     */
    private void layoutHorizontalCarousel(int verity, MimoTemplatePagerIndicatorView indicator) {
        if (PatchProxy.proxy(new Object[]{new Integer(verity), indicator}, this, changeQuickRedirect, false, 1331, new Class[]{Integer.TYPE, MimoTemplatePagerIndicatorView.class}, Void.TYPE).isSupported) {
            return;
        }

        int screenW = AndroidUtils.getScreenWidth(getContext());
        int screenH = AndroidUtils.getScreenHeight(getContext());
        // The sides are swapped if needed, so screenW is always the shorter side and screenH the
        // longer one.
        if (screenW > screenH) {
            screenW = AndroidUtils.getScreenHeight(getContext());
            screenH = AndroidUtils.getScreenWidth(getContext());
        }

        int widthPadding = AndroidUtils.dp2px(55.0f);
        // Screens with a long-to-short ratio under 1.9 get wider side padding (75dp instead of
        // 55dp), which makes the cards narrower.
        if ((((float) screenH) / ((float) screenW)) < 1.9f) {
            widthPadding = AndroidUtils.dp2px(75.0f);
        }
        // The height is the width left for one card, scaled by 1308/736. For example, at density 3
        // with screenW 1080: 1080 − 2×165 − 2×about 10 = 730, and 730 / 736 × 1308 ≈ 1297 px.
        int recyclerH = (int) ((screenW - widthPadding * 2 - ITEM_SPACING * 2) / 736.0f * 1308.0f);

        int topStart = (int) (0.16239317f * screenH);
        // With verity 1, the padding, height ratio (480/853) and top offset are all replaced. The
        // card then comes out wider than it is tall.
        if (verity == 1) {
            widthPadding = AndroidUtils.dp2px(41.0f);
            recyclerH = (int) ((screenW - widthPadding * 2 - ITEM_SPACING * 2.0f) / 853.0f * 480.0f);
            topStart = (int)(screenH*0.274359f);
        }
        RelativeLayout.LayoutParams recyclerLp = new RelativeLayout.LayoutParams(screenW, recyclerH);
        // Rule 14 is CENTER_HORIZONTAL.
        recyclerLp.addRule(14);
        recyclerLp.setMargins(0, topStart, 0, 0);
        addView(recyclerView, recyclerLp);
        // The side padding with clipToPadding off lets neighbouring cards show at the edges while
        // the snap helper centers one card.
        recyclerView.setPadding(widthPadding, 0, widthPadding, 0);
        recyclerView.setClipToPadding(false);

        recyclerView.setLayoutManager(new CardStyle2LayoutManager(recyclerView, 0));
        recyclerView.setAdapter(adapter);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        RelativeLayout.LayoutParams indicatorLp = new RelativeLayout.LayoutParams(-2, -2);
        indicatorLp.addRule(14);
        // Rule 3 is BELOW, which places the indicator under the list using its generated id.
        indicatorLp.addRule(3, recyclerView.getId());
        indicatorLp.topMargin = AndroidUtils.dp2px(17.0f);
        addView(indicator, indicatorLp);
    }

    /**
     * Unlike the horizontal layout, this swaps the sides so that screenW is the longer side and
     * screenH the shorter one.
     */
    private void layoutVerticalCarousel(int verity, MimoTemplatePagerIndicatorView indicator) {
        if (PatchProxy.proxy(new Object[]{new Integer(verity), indicator}, this, changeQuickRedirect, false, 1332, new Class[]{Integer.TYPE, MimoTemplatePagerIndicatorView.class}, Void.TYPE).isSupported) {
            return;
        }
        int screenW = AndroidUtils.getScreenWidth(getContext());
        int screenH = AndroidUtils.getScreenHeight(getContext());
        if (AndroidUtils.getScreenWidth(getContext()) < AndroidUtils.getScreenHeight(getContext())) {
            screenW = AndroidUtils.getScreenHeight(getContext());
            screenH = AndroidUtils.getScreenWidth(getContext());
        }
        // With verity 1, the cards scroll along the list's vertical axis, with the dots centered
        // vertically at the end edge (rules 15 and 21). Otherwise a horizontal list is inset by
        // screen fractions, with the dots at the bottom center (rules 14 and 12).
        if (verity == 1) {

            int recyclerCardTopMargin1 = (int) (((float) screenW) * 0.045299146f);

            float estimatedCardAreaH = ((((float) screenW) * 0.59f) - (recyclerCardTopMargin1 * 2)
                                       - (ITEM_SPACING * 2));
            float estimatedCardH = (estimatedCardAreaH / 1066.0f) * 600.0f;
            // The top and bottom padding center one estimated card height. For example, with
            // screenW 2400 and screenH 1080: margin 108, area 1416 − 216 − 20 = 1180, card 1180 /
            // 1066 × 600 ≈ 664, padding (1080 − 664) / 2 = 208.
            int recyclerViewPadding = (int) ((((float) screenH) - estimatedCardH) / 2.0f);

            RelativeLayout.LayoutParams recyclerLp = new RelativeLayout.LayoutParams(-1, -1);
            recyclerLp.setMargins(recyclerCardTopMargin1, 0, recyclerCardTopMargin1, 0);
            recyclerView.setPadding(0, recyclerViewPadding, 0, recyclerViewPadding);
            recyclerView.setClipToPadding(false);
            addView(recyclerView, recyclerLp);

            indicator.setOrientation(false);
            RelativeLayout.LayoutParams indicatorLp = new RelativeLayout.LayoutParams(-2, -2);
            indicatorLp.addRule(15);
            indicatorLp.addRule(21);
            indicatorLp.leftMargin = AndroidUtils.dp2px(21.8f);
            indicatorLp.rightMargin = AndroidUtils.dp2px(10.1f);
            addView(indicator, indicatorLp);

            // This branch passes 1 as the CardStyle2LayoutManager argument, while the other
            // layouts pass 0.
            recyclerView.setLayoutManager(new CardStyle2LayoutManager(recyclerView, 1));
            recyclerView.setAdapter(adapter);
            new PagerSnapHelper().attachToRecyclerView(recyclerView);
            return;
        }else{
                int recyclerTopPadding2 = (int) (((float) screenH) * 0.10462963f);
                int recyclerStartPadding2 = (int) (((float) screenW) * 0.0982906f);
                int recyclerEndPadding2 = (int) (((float) screenW) * 0.054700855f);
                // The card width is taken from the height left after the top and bottom insets, at
                // a 480/853 ratio.
                float estimatedCardW2 = (((float) screenH) - recyclerTopPadding2 * 2.0f) / 853.0f * 480.0f;
                // The cast applies before the division by 2. For example, with screenW 2400 and
                // screenH 1080: 1416 − 235 − 131 − 481.7 − 20 = 548.3, which becomes 548, and 548
                // / 2 = 274 px per side.
                int recyclerItemPaddingSide = (int) (((float) screenW) * 0.59f - recyclerStartPadding2 - recyclerEndPadding2
                        - estimatedCardW2 - ITEM_SPACING * 2) / 2;

                RelativeLayout.LayoutParams recyclerLp = new RelativeLayout.LayoutParams(-1, -1);
                recyclerLp.addRule(14);
                // The same value is used for the top and bottom margins, so the list is centered
                // vertically.
                recyclerLp.setMargins(recyclerStartPadding2, recyclerTopPadding2, recyclerEndPadding2, recyclerTopPadding2);
                recyclerView.setClipToPadding(false);
                addView(recyclerView, recyclerLp);

                RelativeLayout.LayoutParams indicatorLp = new RelativeLayout.LayoutParams(-2, -2);
                indicatorLp.addRule(14);
                indicatorLp.addRule(12);
                indicatorLp.bottomMargin = AndroidUtils.dp2px(17.0f);
                addView(indicator, indicatorLp);

                recyclerView.setPadding(recyclerItemPaddingSide, 0, recyclerItemPaddingSide, 0);
                recyclerView.setLayoutManager(new CardStyle2LayoutManager(recyclerView, 0));
                recyclerView.setAdapter(adapter);
                new PagerSnapHelper().attachToRecyclerView(recyclerView);
                return;
            }
    }

    /**
     * Static accessors give the anonymous inner classes access to the private fields.
     */
    public static RecyclerView getRecyclerView(RewardTemplateCarousel carousel) {
        return carousel.recyclerView;
    }

    public static List getImageUrls(RewardTemplateCarousel carousel) {
        return carousel.imageUrls;
    }

    public static boolean isScrollBlocked(RewardTemplateCarousel carousel) {
        return carousel.scrollBlocked;
    }

    /**
     * Returns the value just stored.
     */
    public static boolean setScrollBlocked(RewardTemplateCarousel carousel, boolean blocked) {
        carousel.scrollBlocked = blocked;
        return blocked;
    }

    public static int getItemMargin(RewardTemplateCarousel carousel) {
        return carousel.itemHorizontalMargin;
    }
}
