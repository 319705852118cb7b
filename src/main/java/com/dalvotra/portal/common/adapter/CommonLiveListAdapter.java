/*
 * Binds a list of channel programs to list rows, using a parallel list of type codes that marks
 * each row as the living program or an ordinary one. getView inflates the same row layout for both
 * types and caches its views in a holder stored as the tag. It reuses that holder when the
 * framework hands back a recycled row of the same type. Living rows get the living color and a
 * visible tag icon; ordinary rows are black with the tag hidden. Each row shows only its begin
 * time, as hours and minutes.
 */
package com.dalvotra.portal.common.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvotra.portal.R;
import com.dalvotra.portal.common.entity.ChannelProgram;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表展开的ListView  List Adapter
 */

public class CommonLiveListAdapter extends BaseAdapter {

    final int VIEW_TYPE = 2;

    /**
     * Values the caller puts in the type list to mark a row as living or ordinary.
     */
    public static final int TYPE_PROGRAM_LIVING = 1;

    public static final int TYPE_PROGRAM = 2;

    /**
     * 数据List
     */
    private List<ChannelProgram> mChannelProgramItemlist = new ArrayList<>();
    /**
     * 类型List
     */
    private List<Integer> mTypelist = null;
    /**
     * 上下文对象
     */
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * 时间格式
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
    /**
     * Scratch fields, overwritten on each bind; only the begin time is displayed.
     */
    String mBeginTime;
    String mEndTime;
    private static int nowpos = 0;


    /**
     * Both lists are kept by reference and must match in size, because the row count comes from
     * the program list while the type is looked up at the same position.
     */
    public CommonLiveListAdapter(Context context,
                                 List<ChannelProgram> channelProgramlist, List<Integer> typelist) {
        mChannelProgramItemlist = channelProgramlist;
        mTypelist = typelist;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        int mType = mTypelist.get(position);

        Log.e("TYPE:", mType + "");
        return mType;
    }

    @Override
    public int getViewTypeCount() {
        // Three slots keep the type values 1 and 2 inside the 0 to count-minus-1 range the
        // framework requires.
        return 3;
    }

    @Override
    public int getCount() {
        return mChannelProgramItemlist.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Gets the row's holder, either new or from the recycled view's tag, then sets the name, start
     * time, colors and tag icon for the row's type.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProgramHolder mProgramHolder = null;
        ProgramLivingHolder mProgramLivingHolder = null;
        int mType = getItemViewType(position);
        if (convertView == null) {
            switch (mType) {
                case TYPE_PROGRAM_LIVING:
                    convertView = mInflater.inflate(R.layout.listitem_program, null);
                    mProgramLivingHolder = new ProgramLivingHolder();
                    mProgramLivingHolder.mProgramTitleTv = (TextView) convertView.findViewById(R.id.tv_program_title);
                    mProgramLivingHolder.mProgramTimeTv = (TextView) convertView.findViewById(R.id.tv_program_time);
                    mProgramLivingHolder.mProgramTagIv = (ImageView) convertView.findViewById(R.id.iv_program_tag);
                    convertView.setTag(mProgramLivingHolder);
                    break;
                case TYPE_PROGRAM:
                    convertView = mInflater.inflate(R.layout.listitem_program, null);
                    mProgramHolder = new ProgramHolder();
                    mProgramHolder.mProgramTitleTv = (TextView) convertView.findViewById(R.id.tv_program_title);
                    mProgramHolder.mProgramTimeTv = (TextView) convertView.findViewById(R.id.tv_program_time);
                    mProgramHolder.mProgramTagIv = (ImageView) convertView.findViewById(R.id.iv_program_tag);
                    convertView.setTag(mProgramHolder);
                    break;
                default:
                    break;
            }


        } else {
            // The framework recycles a row only into a position of the same view type, so the tag
            // holds the matching holder class.
            switch (mType) {
                case TYPE_PROGRAM_LIVING:
                    mProgramLivingHolder = (ProgramLivingHolder) convertView.getTag();
                    break;
                case TYPE_PROGRAM:
                    mProgramHolder = (ProgramHolder) convertView.getTag();
                    break;
                default:
                    break;
            }

        }
        switch (mType) {
            case TYPE_PROGRAM_LIVING:
                mProgramLivingHolder.mProgramTitleTv.setText(mChannelProgramItemlist.get(position).getName());
                // The format is "yyyy:MM:dd:HH:mm:ss", so characters 11 to 15 are "HH:mm"; a
                // program beginning at 08:30 shows "08:30".
                mBeginTime = sdf.format(mChannelProgramItemlist.get(position).getBeginTime());
                mEndTime = sdf.format(mChannelProgramItemlist.get(position).getEndTime());
                mProgramLivingHolder.mProgramTimeTv.setText(mBeginTime.substring(11, 16));
                // Colors and tag visibility are set on every bind, so each row keeps its own
                // type's look.
                mProgramLivingHolder.mProgramTitleTv.setTextColor(mContext.getResources().getColor(R.color.program_living_color));
                mProgramLivingHolder.mProgramTimeTv.setTextColor(mContext.getResources().getColor(R.color.program_living_color));
                mProgramLivingHolder.mProgramTagIv.setVisibility(View.VISIBLE);
                break;
            case TYPE_PROGRAM:
                mProgramHolder.mProgramTitleTv.setText(mChannelProgramItemlist.get(position).getName());
                mBeginTime = sdf.format(mChannelProgramItemlist.get(position).getBeginTime());
                mEndTime = sdf.format(mChannelProgramItemlist.get(position).getEndTime());
                mProgramHolder.mProgramTimeTv.setText(mBeginTime.substring(11, 16));
                mProgramHolder.mProgramTitleTv.setTextColor(mContext.getResources().getColor(R.color.common_black));
                mProgramHolder.mProgramTimeTv.setTextColor(mContext.getResources().getColor(R.color.common_black));
                mProgramHolder.mProgramTagIv.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Both holders keep the same three views; having separate classes ties each tag cast to its
     * row type.
     */
    class ProgramLivingHolder {
        TextView mProgramTitleTv;
        TextView mProgramTimeTv;
        ImageView mProgramTagIv;
    }

    class ProgramHolder {
        TextView mProgramTitleTv;
        TextView mProgramTimeTv;
        ImageView mProgramTagIv;
    }
}
