/*
 * Shows one training class record that arrives as a JSON string in the "trainingClass" intent
 * extra. onCreate inflates the layout, binds the views and parses the extra into a
 * TrainingClassStudentPageDto. initView then fills the text fields, builds a three-column image
 * grid and shows or hides the title and result sections according to the training type. A click on
 * the file container opens TrainingStudentDetailActivity with the class's file list, or shows a
 * toast when the list is empty.
 */
package com.peldefen.jinneng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.CertificateImageAdapter;
import com.peldefen.jinneng.entity.dto.TrainingClassStudentPageDto;
import com.peldefen.jinneng.listen.OnAddPicturesListener;
import com.peldefen.jinneng.util.Resource;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

public class TrainingDetailActivity extends BaseActivity {

    @BindView(R.id.training_name)
    TextView trainingName;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.teacher)
    TextView teacher;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.zongjie)
    TextView zongjie;
    @BindView(R.id.yingxiang_rv)
    RecyclerView yingxiangRv;
    @BindView(R.id.department)
    TextView department;

    /**
     * Parsed once in onCreate and then read by initView and toFileList, so it must be set before
     * either of them runs.
     */
    TrainingClassStudentPageDto trainingClassStudentPageDto;
    CertificateImageAdapter certificateImageAdapter;
    @BindView(R.id.title_tv1)
    TextView title_tv;
    @BindView(R.id.result)
    TextView result;
    @BindView(R.id.title_container)
    ConstraintLayout titleContainer;
    @BindView(R.id.result_container)
    ConstraintLayout resultContainer;
    @BindView(R.id.title_label)
    TextView title_label;
    @BindView(R.id.zongjie_label)
    TextView zongjie_label;
    @BindView(R.id.result_label)
    TextView resultLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training_detail_activity);
        // Binding must come after setContentView because it looks views up in the inflated layout;
        // until it runs, every @BindView field is null.
        ButterKnife.bind(this);
        // initView dereferences the result with no null check, so the caller must always supply a
        // valid "trainingClass" extra.
        trainingClassStudentPageDto = JSON.parseObject(
                getIntent().getStringExtra("trainingClass"), TrainingClassStudentPageDto
                        .class);
        initView();
    }

    public void initView(){
        trainingName.setText(trainingClassStudentPageDto.getTrainingClassName());
        // Only the hour and minute of the start and end Date are shown, with no day, so a 2:05 PM
        // start is shown as 14:05.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        startTime.setText(format.format(trainingClassStudentPageDto.getStartTime()));
        endTime.setText(format.format(trainingClassStudentPageDto.getEndTime()));
        teacher.setText(trainingClassStudentPageDto.getTeacherName());
        content.setText(trainingClassStudentPageDto.getContent());
        zongjie.setText(trainingClassStudentPageDto.getConclusion());
        department.setText(trainingClassStudentPageDto.getDepartmentName());
        // trainingImage holds a JSON array of image paths; when parsing gives null, the whole grid
        // setup below is skipped.
        List<String> list = JSON.parseArray(trainingClassStudentPageDto.getTrainingImage(),
                String.class);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                String url = list.get(i);
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = Resource.url + list.get(i);
                    list.set(i, url);
                }
            }
            certificateImageAdapter = new CertificateImageAdapter(TrainingDetailActivity
                    .this, list, yingxiangRv);
            certificateImageAdapter.setMaxSize(9);
            yingxiangRv.setLayoutManager(new GridLayoutManager(this, 3));
            yingxiangRv.setAdapter(certificateImageAdapter);
            certificateImageAdapter.setOnAddPicturesListener(new OnAddPicturesListener() {
                @Override
                public void onAdd() {

                }
            });
        }
        // The title and result text is set for every type, but it is only visible when the type
        // branch below shows its container.
        title_tv.setText(trainingClassStudentPageDto.getTrainingTitle());
        result.setText(trainingClassStudentPageDto.getTrainingResult());
        // Type 2 and type 3 both show the title and result sections, each with its own label
        // texts. Any other value hides both sections, and the zongjie label keeps its layout text.
        int type = trainingClassStudentPageDto.getTrainingType();
        if(type  == 2){
            titleContainer.setVisibility(View.VISIBLE);
            resultContainer.setVisibility(View.VISIBLE);
            zongjie_label.setText("发现本班（站）存在的问题及应采取的措施");
            resultLabel.setText("已制定的安全措施落实情况");
            title_label.setText("活动简题");
        }else if(type == 3){
            title_label.setText("培训题目");
            zongjie_label.setText("训练过程");
            resultLabel.setText("评价");
            titleContainer.setVisibility(View.VISIBLE);
            resultContainer.setVisibility(View.VISIBLE);
        }else{
            resultContainer.setVisibility(View.GONE);
            titleContainer.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.file_container)
    public void toFileList(){
        // The file list is a JSON array string. Both null and the exact text "[]" count as empty
        // and stop the method with a toast.
        if(trainingClassStudentPageDto.getFileList() == null || trainingClassStudentPageDto
                .getFileList().equals("[]")){
            Toast.makeText(this, "本培训班暂无资料", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, TrainingStudentDetailActivity.class);
        // The raw JSON string is passed on unchanged under the key "fileList".
        intent.putExtra("fileList", trainingClassStudentPageDto.getFileList());
        startActivity(intent);
    }

    /**
     * 文件是否存在
     */
    public boolean fileIsExists(String strFile)
    {
        // Returns true only when File.exists reports that the path exists. Any exception gives
        // false; for example, a null path makes the File constructor throw, and the result is
        // false.
        try
        {
            File f=new File(strFile);
            if(!f.exists())
            {
                return false;
            }

        }
        catch (Exception e)
        {
            return false;
        }

        return true;
    }

}
