/*
 * Shows the details of one class course. onCreate reads the course id from the launching intent,
 * builds the handler and then calls requestData, which posts the id to the server. When the reply
 * has code 0, its data payload goes to the handler as message 1. The handler runs on the main
 * thread, parses the payload into classCourseDetailDto and fills the name, teacher, date, times,
 * three ratings and an image grid. toFileList later reads that same DTO to open
 * CourseFileActivity; until the detail reply has been handled it shows the no-materials toast.
 */
package com.peldefen.jinneng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.idlestar.ratingstar.RatingStarView;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.CertificateImageAdapter;
import com.peldefen.jinneng.entity.dto.ClassCourseDetailDto;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.listen.OnAddPicturesListener;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseDetailActivity extends BaseActivity {
    /**
     * Sent to the server as "classCourseId"; it is 0 when the intent carries no such extra.
     */
    Integer classCourseId;
    @BindView(R.id.course_name)
    TextView course_name;
    @BindView(R.id.teacher)
    TextView teacher;
    @BindView(R.id.date_tv)
    TextView date_tv;
    @BindView(R.id.start_time)
    TextView start_time;
    @BindView(R.id.end_time)
    TextView end_time;
    @BindView(R.id.rating1)
    RatingStarView rating1;
    @BindView(R.id.rating1_tv)
    TextView rating1_tv;
    @BindView(R.id.rating2)
    RatingStarView rating2;
    @BindView(R.id.rating2_tv)
    TextView rating2_tv;
    @BindView(R.id.rating3)
    RatingStarView rating3;
    @BindView(R.id.rating3_tv)
    TextView rating3_tv;
    @BindView(R.id.yingxiang_rv)
    RecyclerView yingxiang_rv;
    CertificateImageAdapter certificateImageAdapter;
    /**
     * Assigned only when message 1 is handled and null until then; toFileList reads it.
     */
    ClassCourseDetailDto classCourseDetailDto;
    /**
     * Created in initHandler on the UI thread, so messages posted from the network callback are
     * handled on the main thread, where views may be touched.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_detail_layout);
        ButterKnife.bind(this);

        classCourseId = getIntent().getIntExtra("classCourseId", 0);


        // The handler must exist before requestData runs, because the success callback calls
        // handler.sendMessage on it.
        initHandler();
        requestData();

    }

    public void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // The loading dialog is dismissed for every message, before the switch on
                // msg.what.
                loadingDialog.dismiss();
                switch (msg.what) {
                    case 1:
                        // msg.obj is the DataResult data object; toString turns it back into JSON
                        // text so it can be parsed into the DTO.
                        classCourseDetailDto = JSON.parseObject(msg.obj.toString(), ClassCourseDetailDto.class);


                        course_name.setText(classCourseDetailDto.getCourseName());
                        teacher.setText(classCourseDetailDto.getTeacherName());

                        // One start timestamp feeds two views: the date goes to date_tv as
                        // yyyy-MM-dd, and the clock time goes to start_time, so a 14:30 start
                        // shows 14:30:00.
                        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                        date_tv.setText(dateFormat.format(classCourseDetailDto.getStartTime()));
                        start_time.setText(simpleDateFormat.format(classCourseDetailDto.getStartTime()));
                        end_time.setText(simpleDateFormat.format(classCourseDetailDto.getEndTime()));

                        // Ratings arrive as strings. Each is parsed to a float for the star view
                        // and shown unchanged in the text view; a non-numeric string makes
                        // Float.valueOf throw NumberFormatException.
                        rating1.setRating(Float.valueOf(classCourseDetailDto.getRating1()));
                        rating1_tv.setText(classCourseDetailDto.getRating1());
                        rating2.setRating(Float.valueOf(classCourseDetailDto.getRating2()));
                        rating2_tv.setText(classCourseDetailDto.getRating2());
                        rating3.setRating(Float.valueOf(classCourseDetailDto.getRating3()));
                        rating3_tv.setText(classCourseDetailDto.getRating3());

                        // courseImage holds a JSON array of strings; when parsing yields null, no
                        // grid adapter is set up.
                        final List<String> followList = JSON.parseArray(classCourseDetailDto.getCourseImage(), String.class);
                        if (null != followList) {
                            for (int i = 0; i < followList.size(); i++) {
                                if (!followList.get(i).startsWith("http://") && !followList.get(i).startsWith("https://")) {
                                    followList.set(i, Resource.url + followList.get(i));
                                }
                            }

                            certificateImageAdapter = new CertificateImageAdapter(CourseDetailActivity.this, followList, yingxiang_rv);
                            certificateImageAdapter.setMaxSize(9);
                            // Three columns per row, so images wrap onto a new row every third
                            // item.
                            yingxiang_rv.setLayoutManager(new GridLayoutManager(CourseDetailActivity.this, 3));
                            yingxiang_rv.setAdapter(certificateImageAdapter);
                            certificateImageAdapter.setOnAddPicturesListener(new OnAddPicturesListener() {
                                @Override
                                public void onAdd() {
                                }
                            });
                        }


                        break;
                    case 2:
                        Toast.makeText(CourseDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                        break;

                }
            }
        };
    }

    @OnClick(R.id.file_container)
    public void toFileList() {
        // Opens the file list only when courseFile is non-null and is not exactly the empty JSON
        // array text "[]"; otherwise a toast is shown.
        if ((null != classCourseDetailDto) && (null != classCourseDetailDto.getCourseFile()) && (!classCourseDetailDto.getCourseFile().equals("[]"))) {
            Intent resultIntent = new Intent(CourseDetailActivity.this, CourseFileActivity.class);
            // The raw JSON text is handed over; CourseFileActivity reads it as the "fileList"
            // extra and passes it to its web page.
            resultIntent.putExtra("fileList", (classCourseDetailDto.getCourseFile()));
            startActivity(resultIntent);
        } else {
            Toast.makeText(CourseDetailActivity.this, "本培训班暂无资料", Toast.LENGTH_SHORT).show();
        }
    }

    public void requestData() {
        String url = Resource.url + "classCourse/findClassCourseDetail";

        Map<String, Object> requestData = new HashMap<>();
        requestData.put("classCourseId", classCourseId);

        loadingDialog.show();
        final RequestManager requestManager = RequestManager.getInstance();

        requestManager.addToken(CourseDetailActivity.this)
                .requestPostByAsyn(url, requestData, new RequestCallBack<String>() {
                    @Override
                    public void onRequestSuccess(String result) {
                        DataResult dataResult = JSON.parseObject(result, DataResult.class);
                        // Code 0 forwards the data as message 1; any other code sends message 2.
                        if (dataResult.getCode().equals(0)) {
                            Message msg = Message.obtain();
                            msg.what = 1;
                            // The data is passed unparsed; the handler parses it on the main
                            // thread.
                            msg.obj = dataResult.getData();
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    }

                    @Override
                    public void onRequestFailed(String result) {
                        handler.sendEmptyMessage(2);
                    }
                });
    }
}
