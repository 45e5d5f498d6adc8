/*
 * Builds one pager page for a sub-category. The sub-category travels in the fragment arguments.
 * onCreateView creates a RecyclerView backed by a SearchAdapter and starts an ApiCallTask whose
 * success callback fills that adapter.
 */
package com.mineza.mncpe.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mineza.mncpe.network.ApiCallTask;

import java.util.ArrayList;

import lib.android.core.model.RequestParams;
import lib.android.core.task.TaskConfig;

// A sub-category's page: loads its items (ApiCallTask id 1) and lists them.
public class CategoryPageFragment extends Fragment {

    public static CategoryPageFragment newInstance(RequestParams subCategory) {
        Bundle args = new Bundle();
        // Kept in the arguments rather than a field, so the page can be rebuilt with its
        // sub-category when the system recreates the fragment.
        args.putParcelable("data", subCategory);
        CategoryPageFragment page = new CategoryPageFragment();
        page.setArguments(args);
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RequestParams subCategory = getArguments().getParcelable("data");
        final SearchAdapter adapter = new SearchAdapter(getContext(), "category");
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);

        // The list is returned empty and filled later in onSuccess; every new view creation sends
        // a fresh request.
        ApiCallTask task = new ApiCallTask(new TaskConfig() {
            @Override
            public void onSuccess(int taskId, Object result, String message) {
                // The cast expects task id 1 to deliver a list of RequestParams; any other result
                // type fails here with a ClassCastException.
                adapter.setItems((ArrayList<RequestParams>) result);
            }
        }, 1, getContext());
        // The sub-category's cat_id is sent under cat, defaulting to an empty string, and the
        // whole params object goes under the key parram.
        task.putParam("parram", new RequestParams().put("cat", subCategory.getString("cat_id", "")));
        task.execute();
        return list;
    }
}
