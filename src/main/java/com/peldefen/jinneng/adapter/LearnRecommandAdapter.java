/*
 * Shows a mixed list of AppListDataDto items in a RecyclerView, giving each item one of five row
 * layouts chosen by its list data type. getItemViewType reports that type and onCreateViewHolder
 * inflates the matching layout and holder. onBindViewHolder then switches on the same type, casts
 * the holder, fills it through the holder's bindData and sets a click listener that opens a detail
 * activity with the item's data in intent extras. The optional dataModule string is shared by
 * every listener and passed on when set. Binding may rewrite an item's cover URL in place in the
 * shared list.
 */
package com.peldefen.jinneng.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.Mp3Activity;
import com.peldefen.jinneng.activity.NewsDetailActivity;
import com.peldefen.jinneng.activity.TopicVideoActivity;
import com.peldefen.jinneng.activity.VideoDetailActivity;
import com.peldefen.jinneng.constants.ListDataType;
import com.peldefen.jinneng.entity.dto.AppListDataDto;
import com.peldefen.jinneng.util.GlideRoundTransform;
import com.peldefen.jinneng.util.Resource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The adapter is declared with the raw RecyclerView.Adapter type, so each callback takes the base
 * ViewHolder and casts it to the concrete holder class that matches the item's type.
 */
public class LearnRecommandAdapter extends RecyclerView.Adapter{
    /**
     * Used to inflate rows, read colour resources and start the detail activities, so it has to be
     * a Context that can start activities.
     */
    Context context;
    /**
     * Stays null when the two-argument constructor is used; most click handlers then leave the
     * dataModule extra out.
     */
    String dataModule;
    /**
     * Holds the items shown by the list. It is read again when a row is clicked, and binding can
     * change items in it, because a relative cover URL is replaced with an absolute one.
     */
    List<AppListDataDto> appListDataDtos;



    /**
     * Leaves dataModule null, so no click handler except the topic one adds a dataModule extra.
     */
    public LearnRecommandAdapter(Context context, List<AppListDataDto> appListDataDtos) {
        this.context = context;
        this.appListDataDtos = appListDataDtos;
    }

    /**
     * The extra dataModule value is forwarded unchanged to every detail screen opened from this
     * list.
     */
    public LearnRecommandAdapter(Context context, List<AppListDataDto> appListDataDtos, String dataModule) {
        this.context = context;
        this.appListDataDtos = appListDataDtos;
        this.dataModule = dataModule;
    }

    /**
     * The int argument is the value returned by getItemViewType, which is the item's list data
     * type, so the layout and holder class chosen here always match the cast made in
     * onBindViewHolder for the same item.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        RecyclerView.ViewHolder holder;
        switch (i) {
            case ListDataType.VIDEO:
                //视频类型
                view = LayoutInflater.from(context).inflate(R.layout.learn_video_item, viewGroup, false);
                holder = new VideoViewHolder(view);
                return holder;
            case ListDataType.NEWS:
                //图文类型
                view = LayoutInflater.from(context).inflate(R.layout.learn_news_item, viewGroup, false);
                holder = new NewsViewHolder(view);
                return holder;
            case ListDataType.AUDIO:
                //音频类型
                view = LayoutInflater.from(context).inflate(R.layout.learn_audio_item, viewGroup, false);
                holder = new AudioViewHolder(view);
                return holder;
            case ListDataType.TOPIC:
                //话题类型
                view = LayoutInflater.from(context).inflate(R.layout.topic_item_layout, viewGroup, false);
                holder = new TopicViewHolder(view);
                return holder;
            case ListDataType.SMALLVIDEO:
                //小视频
                view = LayoutInflater.from(context).inflate(R.layout.small_video_item, viewGroup, false);
                holder = new SmallVideoViewHolder(view);
                return holder;
                // Any type outside the five known constants still gets a news row here, but
                // onBindViewHolder has no branch for it, so such a row shows the layout's own
                // contents and has no click listener.
                default:
                    //图文类型
                    view = LayoutInflater.from(context).inflate(R.layout.learn_news_item, viewGroup, false);
                    holder = new NewsViewHolder(view);
                    return holder;
        }
    }
    /**
     * Reads the same field that onBindViewHolder switches on; if the two ever differ, the holder
     * casts there would throw ClassCastException.
     */
    @Override
    public int getItemViewType(int position) {
        return appListDataDtos.get(position).getListDataType();
    }

    /**
     * Each branch casts the holder, fills it and attaches a click listener. A recycled holder has
     * its old listener replaced, so a click always acts on the item bound last.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Declared final so the anonymous click listeners below can capture this item and read it
        // when the row is clicked.
        final AppListDataDto appListDataDto = appListDataDtos.get(i);
        switch (appListDataDto.getListDataType()) {
            case ListDataType.VIDEO:
                final VideoViewHolder videoViewHolder = (VideoViewHolder)viewHolder;
                // In video rows only the play image reacts to clicks. Clicking the rest of the row
                // does nothing.
                videoViewHolder.play_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // One Date feeds two extras, so startViewTime (formatted as yyyy-MM-dd
                        // HH:mm:ss) and startTime (epoch milliseconds) describe the same moment.
                        Date date = new Date();
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Intent intent = new Intent(context, VideoDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // Calls toString on the id, so the item needs a non-null data id, or the
                        // click throws.
                        bundle.putString("videoId", appListDataDto.getDataId().toString());
                        // The listener runs after bindData below has run, so a relative cover URL
                        // has already been made absolute by the time this is read.
                        bundle.putString("imageUrl", appListDataDto.getCoverUrl());
                        bundle.putString("startViewTime", format.format(date));
                        bundle.putLong("startTime", date.getTime());
                        // The extra is only added when the three-argument constructor supplied a
                        // module, so the receiving screen finds no such key otherwise.
                        if (dataModule != null) {
                            bundle.putString("dataModule", dataModule);
                        }
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });

                // Binding after the listener is set is harmless, since the listener only reads the
                // item when clicked.
                videoViewHolder.bindData(appListDataDto);
                break;
            case ListDataType.NEWS:
                NewsViewHolder newsViewHolder = (NewsViewHolder)viewHolder;
                // The whole row is clickable for news items, unlike video rows where only the play
                // image is.
                newsViewHolder.bindData(appListDataDto, context);
                newsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the list again by the bound position when clicked, rather than
                        // using the captured item, so the result depends on the list's contents at
                        // click time.
                        AppListDataDto newTeacherDataDto = appListDataDtos.get(i);
                        HashMap<String, String> map = new HashMap<>();
                        // String.valueOf turns the id into text. For id 42 the params extra
                        // becomes {"newsId":"42"}. A null id becomes the text null here instead of
                        // throwing.
                        map.put("newsId", String.valueOf(newTeacherDataDto.getDataId()));
                        Bundle bundle = new Bundle();
                        // The news screen gets the relative paths of the request that loads the
                        // article and of the request that records a view, plus the JSON params,
                        // rather than the article itself.
                        bundle.putString("dataUrl", "newsView/findNewsById");
                        bundle.putString("params", JSON.toJSONString(map));
                        bundle.putString("addRecordUrl", "newsViewRecord/addNewsViewRecord");
                        if (dataModule != null) {
                            bundle.putString("dataModule", dataModule);
                        }
                        Intent intent = new Intent(context, NewsDetailActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                break;
            case ListDataType.AUDIO:
                final AudioViewHolder audioViewHolder = (AudioViewHolder)viewHolder;
                audioViewHolder.bindData(appListDataDto);
                // The item is first bound, so a relative cover URL has been made absolute before
                // the click serialises the whole item.
                audioViewHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // fastjson serialises the whole item, so the audio screen gets every
                        // field, including the rewritten cover URL, and needs no further lookup by
                        // id.
                        bundle.putString("data", JSON.toJSONString(appListDataDto));
                        if (dataModule != null) {
                            bundle.putString("dataModule", dataModule);
                        }
                        Intent intent = new Intent(context, Mp3Activity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                break;
            case ListDataType.TOPIC:
                TopicViewHolder topicViewHolder = (TopicViewHolder)viewHolder;
                topicViewHolder.bindData(appListDataDto);
                // Topic rows pass only the id as the topicId extra, with no timing values.
                topicViewHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, TopicVideoActivity.class);
                        intent.putExtra("topicId", appListDataDto.getDataId());
                        // Unlike the other branches, this extra is put even when dataModule is
                        // null, so the receiving intent always has the key, possibly with a null
                        // value.
                        intent.putExtra("dataModule", dataModule);
                        context.startActivity(intent);
                    }
                });
                break;
            case ListDataType.SMALLVIDEO:
                SmallVideoViewHolder smallVideoViewHolder = (SmallVideoViewHolder)viewHolder;
                // Small videos open the same detail screen as full videos with the same extras;
                // here the whole row reacts to the click, not a play image.
                smallVideoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Date date = new Date();
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Intent intent = new Intent(context, VideoDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("videoId", appListDataDto.getDataId().toString());
                        bundle.putString("imageUrl", appListDataDto.getCoverUrl());
                        bundle.putString("startViewTime", format.format(date));
                        bundle.putLong("startTime", date.getTime());
                        if (dataModule != null) {
                            bundle.putString("dataModule", dataModule);
                        }
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                // This holder also needs the adapter's Context, which it uses to read the label
                // colours.
                smallVideoViewHolder.bindData(appListDataDto, context);
                break;
        }
    }

    /**
     * A null list counts as empty, so RecyclerView never asks for a position and the getters above
     * never run on null.
     */
    @Override
    public int getItemCount() {
        return appListDataDtos == null? 0:appListDataDtos.size();
    }

    /**
     * Holds the cover, title, author and date views of a video row, looked up once in the
     * constructor so each bind skips findViewById.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView videoImage, play_image;
        TextView titleTv, dateTv, author;
        View view;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            titleTv = (TextView) view.findViewById(R.id.title_tv);
            videoImage = (ImageView) view.findViewById(R.id.video_image);
            author = (TextView) view.findViewById(R.id.author);
            dateTv = (TextView) view.findViewById(R.id.date_tv);
            play_image = (ImageView) view.findViewById(R.id.play_image);
        }

        /**
         * Needs a non-null push date, because SimpleDateFormat.format throws on null.
         */
        public void bindData(AppListDataDto dto) {
            titleTv.setText(dto.getTitle());
            author.setText(dto.getAuthor());
            dateTv.setText(new SimpleDateFormat("yyyy-MM-dd").format(dto.getPushDate()));
            // A null cover URL skips the image load, so a recycled row keeps showing the previous
            // cover in videoImage.
            if (dto.getCoverUrl() != null) {
                // A URL that does not start with http is treated as relative and prefixed with
                // Resource.url. The prefixed value is written back into the item, so a second bind
                // finds http and does not prefix it again.
                if (!dto.getCoverUrl().startsWith("http")) {
                    dto.setCoverUrl(Resource.url + dto.getCoverUrl());
                }
                Glide.with(view).load(dto.getCoverUrl()).into(videoImage);
            }
        }
    }

    /**
     * Holds the title, author, date and module label views of a news row. The label's background
     * has to be a GradientDrawable, because bindData casts it to one.
     */
    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv, dateTv, author, module_tv;
        View view;

        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            titleTv = (TextView) view.findViewById(R.id.title_tv);
            author = (TextView) view.findViewById(R.id.author);
            dateTv = (TextView) view.findViewById(R.id.date_tv);
            module_tv = (TextView)view.findViewById(R.id.module_tv);

        }

        /**
         * The label text and colour come from the item's module string. The string is parsed as a
         * JSON array of strings, and only its first element is compared with a fixed set of codes.
         */
        public void bindData(AppListDataDto dto, Context context) {
            // The title is shown after a fixed run of leading spaces, so its first line starts
            // indented by that many space widths.
            titleTv.setText("              " + dto.getTitle());
            author.setText(dto.getAuthor());
            // As in the other holders, a null push date makes the format call throw.
            dateTv.setText(new SimpleDateFormat("yyyy-MM-dd").format(dto.getPushDate()));
            //处理标签显示
            GradientDrawable drawable = (GradientDrawable)module_tv.getBackground().mutate();
            // The drawable is taken with mutate, which gives this view its own copy, so changing
            // the stroke and fill here does not recolour other rows that share the same background
            // resource.
            try {
                // A null module gets the default label and colour.
                if (dto.getModule() != null) {
                    // The module text must be a JSON array whose elements are strings. A malformed
                    // value throws here, and the catch below leaves the label as it was before
                    // this bind.
                    List<String> moduleList = JSON.parseArray(dto.getModule(), String.class);
                    // The default label and tab_select colour are set first, so an empty array or
                    // an unmatched first element keeps them.
                    module_tv.setText("在线学习");
                    drawable.setStroke(2, context.getResources().getColor(R.color.tab_select));
                    drawable.setColor(context.getResources().getColor(R.color.tab_select));
                    // An empty array such as [] skips every comparison and keeps the default
                    // label.
                    if (moduleList.size() > 0) {
                        // The checks are separate ifs, not else-ifs, but each compares the same
                        // first element with a different code, so at most one of them changes the
                        // label. For example, the module text ["[1,3]","[9,10]"] parses to two
                        // elements; only "[1,3]" is checked, so the blue label set by the third
                        // check wins.
                        if (moduleList.get(0).equals("[1,2]")) {
                            module_tv.setText("安全学习");
                            drawable.setStroke(2, context.getResources().getColor(R.color.tab_select));
                            drawable.setColor(context.getResources().getColor(R.color.tab_select));
                        }
                        if (moduleList.get(0).equals("[1,16]")) {
                            module_tv.setText("专题培训");
                            drawable.setStroke(2, context.getResources().getColor(R.color.tab_select));
                            drawable.setColor(context.getResources().getColor(R.color.tab_select));
                        }
                        if (moduleList.get(0).equals("[1,3]")) {
                            module_tv.setText("岗位技能");
                            drawable.setStroke(2, context.getResources().getColor(R.color.blue));
                            drawable.setColor(context.getResources().getColor(R.color.blue));
                        }
                        if (moduleList.get(0).equals("[1,4]")) {
                            module_tv.setText("管理改善");
                            drawable.setStroke(2, context.getResources().getColor(R.color.orange));
                            drawable.setColor(context.getResources().getColor(R.color.orange));
                        }
                        if (moduleList.get(0).equals("[1,5]")) {
                            module_tv.setText("精品课程");
                            drawable.setStroke(2, context.getResources().getColor(R.color.green));
                            drawable.setColor(context.getResources().getColor(R.color.green));
                        }
                        if (moduleList.get(0).equals("[6,8]")) {
                            module_tv.setText("企业风采");
                            drawable.setStroke(2, context.getResources().getColor(R.color.tab_select));
                            drawable.setColor(context.getResources().getColor(R.color.tab_select));
                        }

                        if (moduleList.get(0).equals("[9,11]")) {
                            module_tv.setText("基层一线");
                            drawable.setStroke(2, context.getResources().getColor(R.color.blue));
                            drawable.setColor(context.getResources().getColor(R.color.blue));
                        }
                        if (moduleList.get(0).equals("[9,14]")) {
                            module_tv.setText("企业要闻");
                            drawable.setStroke(2, context.getResources().getColor(R.color.green));
                            drawable.setColor(context.getResources().getColor(R.color.green));
                        }
                        if (moduleList.get(0).equals("[9,10]")) {
                            module_tv.setText("行业快讯");
                            drawable.setStroke(2, context.getResources().getColor(R.color.tab_select));
                            drawable.setColor(context.getResources().getColor(R.color.tab_select));
                        }
                        if (moduleList.get(0).equals("[9,15]")) {
                            module_tv.setText("政策法规");
                            drawable.setStroke(2, context.getResources().getColor(R.color.orange));
                            drawable.setColor(context.getResources().getColor(R.color.orange));
                        }

                        // This code appears only in the news table. The small-video table has no
                        // case for it, so the same code shows the default label there.
                        if (moduleList.get(0).equals("[15,16]")) {
                            module_tv.setText("能工巧匠");
                            drawable.setStroke(2, context.getResources().getColor(R.color.blue));
                            drawable.setColor(context.getResources().getColor(R.color.blue));
                        }
                        if (moduleList.get(0).equals("[6,16]")) {
                            module_tv.setText("精选好文");
                            drawable.setStroke(2, context.getResources().getColor(R.color.tab_select));
                            drawable.setColor(context.getResources().getColor(R.color.tab_select));
                        }
                        if (moduleList.get(0).equals("[17,18]")) {
                            module_tv.setText("安全文件");
                            drawable.setStroke(2, context.getResources().getColor(R.color.tab_select));
                            drawable.setColor(context.getResources().getColor(R.color.tab_select));
                        }
                        if (moduleList.get(0).equals("[17,19]")) {
                            module_tv.setText("安全知识");
                            drawable.setStroke(2, context.getResources().getColor(R.color.orange));
                            drawable.setColor(context.getResources().getColor(R.color.orange));
                        }
                        if (moduleList.get(0).equals("[17,20]")) {
                            module_tv.setText("安全视频");
                            drawable.setStroke(2, context.getResources().getColor(R.color.green));
                            drawable.setColor(context.getResources().getColor(R.color.green));
                        }
                        if (moduleList.get(0).equals("[17,21]")) {
                            module_tv.setText("安全专题");
                            drawable.setStroke(2, context.getResources().getColor(R.color.blue));
                            drawable.setColor(context.getResources().getColor(R.color.blue));
                        }
                    }
                } else {
                    // Matches the default set after a successful parse, so a null module and an
                    // unmatched module look the same.
                    module_tv.setText("在线学习");
                    drawable.setStroke(2, context.getResources().getColor(R.color.tab_select));
                    drawable.setColor(context.getResources().getColor(R.color.tab_select));
                }
            } catch (Exception e) {
                // Any failure while parsing or reading resources is only printed, and the bind
                // goes on with whatever label the view already had.
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the cover, title, author and date views of an audio row, even though its fields use
     * video names.
     */
    public static class AudioViewHolder extends RecyclerView.ViewHolder {
        ImageView audio_image;
        TextView video_title_text, video_date_text, author;
        View view;

        public AudioViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            video_title_text = (TextView) view.findViewById(R.id.video_title_text);
            audio_image = (ImageView) view.findViewById(R.id.audio_image);
            author = (TextView) view.findViewById(R.id.author);
            video_date_text = (TextView) view.findViewById(R.id.video_date_text);
        }

        /**
         * Calls startsWith on the cover URL without a null check, so an audio item needs a
         * non-null cover URL.
         */
        public void bindData(AppListDataDto dto) {
            video_title_text.setText(dto.getTitle());
            // Same relative-URL rule as the video holder: the prefixed URL is stored back into the
            // item, so later binds and the audio click see the absolute form.
            if (!dto.getCoverUrl().startsWith("http")) {
                dto.setCoverUrl(Resource.url + dto.getCoverUrl());
            }
            Glide.with(view).load(dto.getCoverUrl()).into(audio_image);
            author.setText(dto.getAuthor());
            video_date_text.setText(new SimpleDateFormat("yyyy-MM-dd").format(dto.getPushDate()));
        }
    }

    /**
     * Holds the cover, title, author and date views of a topic row; the title view has the id
     * topic_title.
     */
    public static class TopicViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title, date_tv, author;
        View view;

        public TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            cover = (ImageView) view.findViewById(R.id.cover);
            title = (TextView) view.findViewById(R.id.topic_title);
            author = (TextView) view.findViewById(R.id.author);
            date_tv = (TextView) view.findViewById(R.id.date_tv);
        }

        /**
         * Binding follows the same order and rules as the video holder: the cover is loaded only
         * for a non-null URL, and a relative URL is made absolute in the item itself.
         */
        public void bindData(AppListDataDto dto) {
            title.setText(dto.getTitle());
            if (dto.getCoverUrl() != null) {
                if (!dto.getCoverUrl().startsWith("http")) {
                    dto.setCoverUrl(Resource.url + dto.getCoverUrl());
                }
                Glide.with(view).load(dto.getCoverUrl()).into(cover);
            }
            author.setText(dto.getAuthor());
            date_tv.setText(new SimpleDateFormat("yyyy-MM-dd").format(dto.getPushDate()));
        }
    }

    /**
     * Holds the views of a small-video row, including a module label that is coloured the same way
     * as in the news row.
     */
    public static class SmallVideoViewHolder extends RecyclerView.ViewHolder {
        ImageView video_image;
        TextView video_title_text, video_date_text, author, module_tv;
        View view;

        public SmallVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            video_image = (ImageView) view.findViewById(R.id.video_image);
            video_title_text = (TextView) view.findViewById(R.id.video_title_text);
            video_date_text = (TextView) view.findViewById(R.id.video_date_text);
            author = (TextView) view.findViewById(R.id.author);
            module_tv = (TextView)view.findViewById(R.id.module_tv);
        }

        /**
         * Needs a non-null cover URL and push date, because neither is checked before use.
         */
        public void bindData(AppListDataDto dto, Context context) {
            // Uses the same leading-space indent as the news title.
            video_title_text.setText("              " + dto.getTitle());
            if (!dto.getCoverUrl().startsWith("http")) {
                dto.setCoverUrl(Resource.url + dto.getCoverUrl());
            }
            // The cover request applies GlideRoundTransform through RequestOptions, which only
            // this holder does; the other holders load covers plainly.
            final RequestOptions options = new RequestOptions().transform(new GlideRoundTransform(5));
            Glide.with(view).load(dto.getCoverUrl()).apply(options).into(video_image);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            video_date_text.setText(format.format(dto.getPushDate()));
            author.setText(dto.getAuthor());
            //处理标签显示
            GradientDrawable drawable = (GradientDrawable)module_tv.getBackground().mutate();
            // The try covers only the label logic, so an error from the cover or date code above
            // still goes to the caller.
            try {
            if (dto.getModule() != null) {
                // The same parsing rule applies as in the news holder: the module text must be a
                // JSON array of strings, and only the first element is checked.
                List<String> moduleList = JSON.parseArray(dto.getModule(), String.class);
                module_tv.setText("在线学习");
                drawable.setStroke(2, context.getResources().getColor(R.color.tab_select));
                drawable.setColor(context.getResources().getColor(R.color.tab_select));
                // An empty array leaves the default label set just above.
                if (moduleList.size() > 0) {
                    if (moduleList.get(0).equals("[1,2]")) {
                        module_tv.setText("安全学习");
                        drawable.setStroke(2, context.getResources().getColor(R.color.tab_select));
                        drawable.setColor(context.getResources().getColor(R.color.tab_select));
                    }
                    if (moduleList.get(0).equals("[1,16]")) {
                        module_tv.setText("专题培训");
                        drawable.setStroke(2, context.getResources().getColor(R.color.tab_select));
                        drawable.setColor(context.getResources().getColor(R.color.tab_select));
                    }
                    if (moduleList.get(0).equals("[1,3]")) {
                        module_tv.setText("岗位技能");
                        drawable.setStroke(2, context.getResources().getColor(R.color.blue));
                        drawable.setColor(context.getResources().getColor(R.color.blue));
                    }
                    if (moduleList.get(0).equals("[1,4]")) {
                        module_tv.setText("管理改善");
                        drawable.setStroke(2, context.getResources().getColor(R.color.orange));
                        drawable.setColor(context.getResources().getColor(R.color.orange));
                    }
                    if (moduleList.get(0).equals("[1,5]")) {
                        module_tv.setText("精品课程");
                        drawable.setStroke(2, context.getResources().getColor(R.color.green));
                        drawable.setColor(context.getResources().getColor(R.color.green));
                    }
                    if (moduleList.get(0).equals("[6,8]")) {
                        module_tv.setText("企业风采");
                        drawable.setStroke(2, context.getResources().getColor(R.color.tab_select));
                        drawable.setColor(context.getResources().getColor(R.color.tab_select));
                    }
                    // This code appears only in this table. The news table has no case for it, so
                    // news items with this code show the default label.
                    if (moduleList.get(0).equals("[6,12]")) {
                        module_tv.setText("学习视频");
                        drawable.setStroke(2, context.getResources().getColor(R.color.green));
                        drawable.setColor(context.getResources().getColor(R.color.green));
                    }
                    if (moduleList.get(0).equals("[9,11]")) {
                        module_tv.setText("基层一线");
                        drawable.setStroke(2, context.getResources().getColor(R.color.blue));
                        drawable.setColor(context.getResources().getColor(R.color.blue));
                    }
                    if (moduleList.get(0).equals("[9,14]")) {
                        module_tv.setText("企业要闻");
                        drawable.setStroke(2, context.getResources().getColor(R.color.green));
                        drawable.setColor(context.getResources().getColor(R.color.green));
                    }
                    if (moduleList.get(0).equals("[9,10]")) {
                        module_tv.setText("行业快讯");
                        drawable.setStroke(2, context.getResources().getColor(R.color.tab_select));
                        drawable.setColor(context.getResources().getColor(R.color.tab_select));
                    }
                    if (moduleList.get(0).equals("[9,15]")) {
                        module_tv.setText("政策法规");
                        drawable.setStroke(2, context.getResources().getColor(R.color.orange));
                        drawable.setColor(context.getResources().getColor(R.color.orange));
                    }
                    if (moduleList.get(0).equals("[6,16]")) {
                        module_tv.setText("精选好文");
                        drawable.setStroke(2, context.getResources().getColor(R.color.tab_select));
                        drawable.setColor(context.getResources().getColor(R.color.tab_select));
                    }
                    if (moduleList.get(0).equals("[17,18]")) {
                        module_tv.setText("安全文件");
                        drawable.setStroke(2, context.getResources().getColor(R.color.tab_select));
                        drawable.setColor(context.getResources().getColor(R.color.tab_select));
                    }
                    if (moduleList.get(0).equals("[17,19]")) {
                        module_tv.setText("安全知识");
                        drawable.setStroke(2, context.getResources().getColor(R.color.orange));
                        drawable.setColor(context.getResources().getColor(R.color.orange));
                    }
                    if (moduleList.get(0).equals("[17,20]")) {
                        module_tv.setText("安全视频");
                        drawable.setStroke(2, context.getResources().getColor(R.color.green));
                        drawable.setColor(context.getResources().getColor(R.color.green));
                    }
                    // This is the last code checked; a first element that matches none of these
                    // codes keeps the default label.
                    if (moduleList.get(0).equals("[17,21]")) {
                        module_tv.setText("安全专题");
                        drawable.setStroke(2, context.getResources().getColor(R.color.blue));
                        drawable.setColor(context.getResources().getColor(R.color.blue));
                    }
                }
            } else {
                // A null module gets the default label and colour, which look the same as an
                // unmatched code.
                module_tv.setText("在线学习");
                drawable.setStroke(2, context.getResources().getColor(R.color.tab_select));
                drawable.setColor(context.getResources().getColor(R.color.tab_select));
            }
        } catch (Exception e) {
            // Failures are only printed, so a bad module string leaves this recycled label showing
            // what it had before.
            e.printStackTrace();
        }
        }

    }
}
