/*
 * Feeds a banner carousel with BannerBean pages. Each page is inflated from one layout. Binding
 * then loads the image with rounded corners and a fallback drawable, and sets the title text.
 */
package com.belvinor.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.commonlib.utils.ImageUtils;
import com.belvinor.R;
import com.belvinor.mvp.bean.BannerBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class FunShionBannerImageTitleNumAdapter extends BannerAdapter<BannerBean, FunShionBannerImageTitleNumAdapter.BannerViewHolder> {

  private Context context;

  public FunShionBannerImageTitleNumAdapter(Context context, List<BannerBean> mDatas) {

    super(mDatas);
    this.context = context;
  }

  @Override
  public FunShionBannerImageTitleNumAdapter.BannerViewHolder onCreateHolder(ViewGroup viewGroup, int i) {
    // Passing the parent with attachToRoot false applies the layout's root params without adding
    // the view, since the banner attaches holders itself.
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.funshion_banner_image_title_num,
        viewGroup, false);

    return new BannerViewHolder(view);
  }

  @Override
  public void onBindView(BannerViewHolder holder, BannerBean data, int position, int size) {
    // The trailing 2 is passed through as the corner argument of the helper, and hor_logo_default
    // is the drawable used when the image cannot be shown.
    ImageUtils.showImageCustomRoundDefault(context, holder.image, data.getImageUrl(), R.drawable.hor_logo_default, 2);
    holder.title.setText(data.getTitle());
  }

  class BannerViewHolder extends RecyclerView.ViewHolder {
    ImageView image;
    TextView title;

    public BannerViewHolder(View view) {
      super(view);
      image = view.findViewById(R.id.image);
      title = view.findViewById(R.id.bannerTitle);
    }
  }

}
