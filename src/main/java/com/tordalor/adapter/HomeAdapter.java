/*
 * Shows a list of users in one of three styles, fixed by the position number passed to the
 * constructor: TuijianItemDelagate for 0, FujinItemDelagate for 1 (which adds a distance), and
 * ShipinItemDelagate for 2. Each delegate's isForViewType ignores the item and tests only that
 * number, so all rows share one layout. The first two offer a greeting button that calls sayHello.
 * sayHello sends the stored user's id and the row user's id through sendzh. On response it marks
 * the row's dzh as "1" and refreshes the list.
 */
package com.tordalor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.api.ApiFactory;
import com.tordalor.bean.User;

import java.util.List;

import jsd.lib.adapter.lvadapter.ItemViewDelegate;
import jsd.lib.adapter.lvadapter.MultiItemTypeAdapter;
import jsd.lib.adapter.lvadapter.ViewHolder;
import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.image.Glider;
import jsd.lib.utils.SpUtils;
import jsd.lib.utils.StringUtils;

public class HomeAdapter extends MultiItemTypeAdapter<User> {

    /**
     * Selects the delegate; values other than 0, 1 and 2 match none of the three.
     */
    private int mPosition;
    private final User mUser;

    public HomeAdapter(Context context, List<User> datas, int position) {
        super(context, datas);
        // User object read once through SpUtils under the key userinfo; sayHello uses its id as
        // the sender, so it must be non-null before a greeting is sent.
        this.mUser = (User) SpUtils.getObjFromSp(mContext, "userinfo");
        this.mPosition = position;
        // Registration order doesn't decide the match here, since at most one isForViewType
        // returns true for a given mPosition.
        addItemViewDelegate(new TuijianItemDelagate());
        addItemViewDelegate(new FujinItemDelagate());
        addItemViewDelegate(new ShipinItemDelagate());
    }

    class TuijianItemDelagate implements ItemViewDelegate<User> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_home_tuijian;
        }

        @Override
        public boolean isForViewType(User item, int position) {
            return mPosition == 0;
        }

        @Override
        public void convert(ViewHolder holder, User user, int position) {
            ImageView imgHead = holder.getView(R.id.imgHead);
            TextView tvNickName = holder.getView(R.id.tvNickName);
            ImageView imgSex = holder.getView(R.id.imgSex);
            TextView tvAge = holder.getView(R.id.tvAge);
            TextView tvHello = holder.getView(R.id.tvHello);
            // Sex "1" gets the man icon and the _1c77f4 age color; null or any other value falls
            // to the women icon and the main color.
            String sex = user.getSex();
            if ("1".equals(sex)) {
                imgSex.setImageResource(R.mipmap.icon_list_man);
                tvAge.setTextColor(mContext.getResources().getColor(R.color._1c77f4));
            } else {
                imgSex.setImageResource(R.mipmap.icon_list_women);
                tvAge.setTextColor(mContext.getResources().getColor(R.color.main));
            }
            Glider.load(mContext, user.getAvatar(), imgHead, R.mipmap.user, R.mipmap.user);
            tvNickName.setText(StringUtils.getNoNullStr(user.getUser_nicename()));
            tvAge.setText(user.getAge() + "");
            String dzh = user.getDzh();//1:已打招呼
            // A greeted row gets no new listener, so a recycled view may keep one from an earlier
            // ungreeted user; the label check inside onClick stops that old listener from sending
            // again.
            if ("1".equals(dzh)) {
                tvHello.setText("已打招呼");
                tvHello.setSelected(false);
            } else {
                tvHello.setText("打招呼");
                tvHello.setSelected(true);
                tvHello.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the label at click time rather than user.getDzh(), so it also
                        // blocks clicks on a view that has since been rebound as greeted.
                        if (!"已打招呼".equals(tvHello.getText().toString().trim())) {
                            sayHello(user);
                        }
                    }
                });
            }
        }
    }

    /**
     * 打招呼
     */
    private void sayHello(User user) {
        ApiFactory.getApi(mContext).sendzh(new ApiRequestCallBack<Void>() {
            @Override
            public void onResponse(Result<Void> result) {
                // Only the local User changes; notifyDataSetChanged rebinds the rows so this one
                // switches to the greeted label and unselected state.
                user.setDzh("1");
                notifyDataSetChanged();
            }
        }, mContext, mUser.getId(), user.getId());
    }


    class FujinItemDelagate implements ItemViewDelegate<User> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_home_fujin;
        }

        @Override
        public boolean isForViewType(User item, int position) {
            return mPosition == 1;
        }

        @Override
        public void convert(ViewHolder holder, User user, int position) {
            ImageView imgHead = holder.getView(R.id.imgHead);
            TextView tvNickName = holder.getView(R.id.tvNickName);
            TextView tvDistance = holder.getView(R.id.tvDistance);
            ImageView imgSex = holder.getView(R.id.imgSex);
            TextView tvAge = holder.getView(R.id.tvAge);
            TextView tvHello = holder.getView(R.id.tvHello);

            Glider.load(mContext, user.getAvatar(), imgHead, R.mipmap.user, R.mipmap.user);
            tvNickName.setText(StringUtils.getNoNullStr(user.getUser_nicename()));
            // A missing km value goes through getNoNullStr before "km" is appended.
            tvDistance.setText(StringUtils.getNoNullStr(user.getKm()) + "km");
            String age = user.getAge();
            tvAge.setText(age + "");
            String sex = user.getSex();
            if ("1".equals(sex)) {
                imgSex.setImageResource(R.mipmap.icon_list_man);
                tvAge.setTextColor(mContext.getResources().getColor(R.color._1c77f4));
            } else {
                imgSex.setImageResource(R.mipmap.icon_list_women);
                tvAge.setTextColor(mContext.getResources().getColor(R.color.main));
            }
            String dzh = user.getDzh();//1:已打招呼
            if ("1".equals(dzh)) {
                tvHello.setText("已打招呼");
                tvHello.setSelected(false);
            } else {
                tvHello.setText("打招呼");
                tvHello.setSelected(true);
                tvHello.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!"已打招呼".equals(tvHello.getText().toString().trim())) {
                            sayHello(user);
                        }
                    }
                });
            }
        }
    }

    class ShipinItemDelagate implements ItemViewDelegate<User> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_home_shipin;
        }

        @Override
        public boolean isForViewType(User item, int position) {
            return mPosition == 2;
        }

        /**
         * Binds nothing, so these rows show whatever the item_home_shipin layout holds by default.
         */
        @Override
        public void convert(ViewHolder holder, User user, int position) {

        }
    }

}
