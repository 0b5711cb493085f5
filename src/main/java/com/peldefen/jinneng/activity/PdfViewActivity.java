/*
 * Shows a PDF from a local file whose path arrives in the "filename" extra, using PDFView's
 * default loading.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.peldefen.jinneng.R;

import java.io.File;

public class PdfViewActivity extends AppCompatActivity {
    PDFView pdfView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfactivity_layout);
        pdfView = (PDFView)findViewById(R.id.party_detail_pdf_view);
        String filename = getIntent().getStringExtra("filename");
        // The extra is read as a filesystem path, not a URI.
        pdfView.fromFile(new File(filename)).load();
    }
}
