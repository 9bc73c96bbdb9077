/*
 * Holds a list of player transfers and draws each one as a SoccerTransferRow. setTransfers stores
 * a copy of the given list, and clear empties that copy. Neither method notifies observers of the
 * change.
 */
package com.yahoo.mobile.ysports.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.data.transfers.TransferMVO;
import com.yahoo.mobile.ysports.view.row.SoccerTransferRow;

import java.util.List;

public class SoccerTransfersAdapter extends BaseAdapter {
    private List<TransferMVO> transfers = Lists.newArrayList();

    @Override
    public int getCount() {
        return transfers.size();
    }

    @Override
    public Object getItem(int position) {
        return transfers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Out-of-range positions return -1.
        return position >= transfers.size() ? -1 : position;
    }

    public void setTransfers(List<TransferMVO> transfers) {
        this.transfers = Lists.newArrayList(transfers);
    }

    public void clear() {
        this.transfers.clear();
    }

    @Override
    public View getView(int position, View v, ViewGroup group) {
        // A recycled view is reused only when it is already a SoccerTransferRow; otherwise a new
        // row is built.
        SoccerTransferRow view = (v == null || !(v instanceof SoccerTransferRow)) ? new SoccerTransferRow(group.getContext()) : (SoccerTransferRow)v;
        TransferMVO transfer = transfers.get(position);
        view.render(transfer);

        return view;
    }
}
