/*
 * Handles a Retrofit response for expert answers in the same steps as QaListMoreCallback. The
 * footer text is reset and its spinner hidden. The answers replace qaList on page 1, or when
 * qaList is null or empty, and are appended otherwise. Then page is advanced and the adapter
 * redrawn. A failure shows a fixed retry message in the footer.
 */
package com.rensadex.finance.a1007.ui;

import android.view.View;

import com.rensadex.finance.R;
import com.rensadex.finance.a1007.model.ExpertAllAnswers;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class QaListRefreshCallback implements Callback<ExpertAllAnswers> {
    final A1007Analyst_QA_List_A activity;

    QaListRefreshCallback(A1007Analyst_QA_List_A context) {
        activity = context;

    }



    @Override
    public void success(ExpertAllAnswers expertAllAnswersResponse, Response response) {
        onQaReloaded(expertAllAnswersResponse, response);

    }


    /**
     * Question and responses reloaded
     */
    public void onQaReloaded(ExpertAllAnswers data, Response response) {

        activity.loadMoreText.setText(activity.getResources().getString(R.string.loading_more));
        activity.loadMoreProgress.setVisibility(View.GONE);

        if (null != data) {
            activity.newItems = data.getAnswers();
            if (activity.page == 1) {
                activity.qaList = activity.newItems;
            } else {
                if (activity.qaList != null && activity.qaList.size() > 0) {
                    activity.qaList.addAll(activity.newItems);
                } else {
                    activity.qaList = activity.newItems;
                }
            }
            // The page counter is incremented after a reload too, just as after loading more.
            activity.page++;
            activity.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void failure(RetrofitError error) {

        activity.loadMoreText.setText("加载失败,点击重新加载！");
        activity.loadMoreProgress.setVisibility(View.GONE);

    }


}
