/*
 * Maps adapter positions to a header row, data rows and a footer row, and turns each data element
 * into a numbered row style. getItemViewType asks the subclass for a holder class, and that
 * class's trailing number, cached per class, becomes the view type. onCreateViewHolder inflates
 * that style's layout and hands it to the subclass, and onBindViewHolder binds the row and wires
 * its click view. All three paths read the data list, header and footer through size(), so each
 * change to them needs the matching notify call: setHeader, setFooter and resetUI send their own,
 * and addAll leaves it to the caller.
 */
package com.garritia.vifi.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.ButterKnife;

/**
 * 多布局列表适配器：可选的头部 view、数据行、可选的尾部 view（加载更多）。
 * <p>
 * 数据行的样式由 {@link #getItemViewType(Object)} 返回的 holder 类决定。holder 类按编号对应布局：
 * 类名以数字 N 结尾（ViewHolder3 → 3），用 layoutIDs[N-1] 布局创建，交给 {@link #creatViewByType(View, int)}
 * 的 viewType 也是 N。clickViewIDs[N-1] 为该样式的点击 view：0 为整行，-1 为不响应，其他为行内 view 的 id；
 * 点击交给 {@link #onItemClick(View, Object, int)}。
 * <p>
 * 位置：adapter 位置 0 是头部（设置了头部时），其后是数据，最后是尾部。{@link #getItem(int)}、
 * {@link #onViewBindView} 用数据下标；{@link #size()} 是尾部之前的行数（头部 + 数据），即追加数据时新行开始的
 * adapter 位置。
 *
 * @param <T>  数据类型
 * @param <VH> 数据行 holder 的共同类型
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Negative, so they can never equal a style number parsed from trailing digits; styles must
     * lie in 1..layoutIDs.length to index layoutIDs and clickViewIDs.
     */
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -2;

    private final int[] layoutIDs;
    private final int[] clickViewIDs;
    private final List<T> data = new ArrayList<>();
    /**
     * Caches the parsed number per holder class, so each class name is scanned only once.
     */
    private final Map<Class, Integer> typeNumbers = new HashMap<>();
    private View header;
    private View footer;

    public BaseRecyclerViewAdapter(int[] layoutIDs, int[] clickViewIDs) {
        this.layoutIDs = layoutIDs;
        this.clickViewIDs = clickViewIDs;
    }

    /**
     * 为样式 viewType（1..layoutIDs.length）创建 holder，view 已用该样式的布局创建好
     */
    protected abstract RecyclerView.ViewHolder creatViewByType(View view, int viewType);

    /**
     * 把第 position 条数据显示到 holder 上
     */
    protected abstract void onViewBindView(RecyclerView.ViewHolder holder, int position);

    /**
     * 这条数据用哪个 holder 类显示
     */
    protected abstract Class getItemViewType(T element);

    /**
     * 数据行被点击（见 clickViewIDs）；默认不处理
     */
    protected void onItemClick(View view, T element, int position) {
    }

    /**
     * 释放数据行绑定的服务（如音频播放）；默认没有
     */
    public void unbindService() {
    }

    /**
     * Takes a data index, not an adapter position; callers subtract headerCount() first.
     */
    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * 尾部之前的行数：头部 + 数据
     */
    public int size() {
        return headerCount() + data.size();
    }

    /**
     * 追加数据（由调用者通知刷新）
     */
    public void addAll(List<T> list) {
        // The new rows start at the old size(), e.g. header plus 10 items gives
        // notifyItemRangeInserted(11, list.size()).
        data.addAll(list);
    }

    /**
     * 清空数据并刷新列表；头部、尾部保留
     */
    public void resetUI() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setHeader(View view) {
        // Returning early on the same view avoids a notification for a row that did not change.
        if (header == view) {
            return;
        }
        boolean had = header != null;
        header = view;
        if (view == null) {
            notifyItemRemoved(0);
        } else if (had) {
            notifyItemChanged(0);
        } else {
            notifyItemInserted(0);
        }
    }

    public void setFooter(View view) {
        if (footer == view) {
            return;
        }
        boolean had = footer != null;
        footer = view;
        if (view == null) {
            // The footer sits at position size(), e.g. header plus 10 items puts it at 11; the
            // removal is reported after footer is cleared, so getItemCount already excludes it.
            notifyItemRemoved(size());
        } else if (had) {
            notifyItemChanged(size());
        } else {
            notifyItemInserted(size());
        }
    }

    private int headerCount() {
        return header == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return size() + (footer == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (header != null && position == 0) {
            return TYPE_HEADER;
        }
        if (footer != null && position == size()) {
            return TYPE_FOOTER;
        }
        // With a header, position 3 maps to data index 2.
        return typeNumber(getItemViewType(getItem(position - headerCount())));
    }

    /**
     * holder 类的编号：类名末尾的数字
     */
    private int typeNumber(Class holderClass) {
        Integer number = typeNumbers.get(holderClass);
        if (number == null) {
            String name = holderClass.getSimpleName();
            int i = name.length();
            // Walks back over trailing digits: "ViewHolder12" stops at index 10, giving 12; a name
            // with no trailing digit throws, and a digit run too large for an int makes parseInt
            // throw NumberFormatException.
            while (i > 0 && Character.isDigit(name.charAt(i - 1))) {
                i--;
            }
            if (i == name.length()) {
                throw new IllegalStateException(holderClass.getName() + " 的类名没有以样式编号结尾");
            }
            number = Integer.parseInt(name.substring(i));
            typeNumbers.put(holderClass, number);
        }
        return number;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new BaseViewHolder(header);
        }
        if (viewType == TYPE_FOOTER) {
            return new BaseViewHolder(footer);
        }
        // attachToRoot false takes the parent's layout params without adding the view, since
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutIDs[viewType - 1], parent, false);
        return creatViewByType(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type is the one it was created with, so header and footer holders
        // are skipped without recomputing from the position.
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            return;
        }
        int index = position - headerCount();
        onViewBindView(holder, index);
        int clickViewID = clickViewIDs[viewType - 1];
        if (clickViewID != -1) {
            View clickView = clickViewID == 0 ? holder.itemView : holder.itemView.findViewById(clickViewID);
            // A new listener replaces the old one on each bind; the position is read at click time
            // so it stays right after rows move, and the range check drops clicks while the holder
            // has no valid position.
            clickView.setOnClickListener(v -> {
                int clicked = holder.getAdapterPosition() - headerCount();
                if (clicked >= 0 && clicked < data.size()) {
                    onItemClick(v, getItem(clicked), clicked);
                }
            });
        }
    }

    /**
     * 行 holder：创建时按字段注解绑定行内 view
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
            // Binds the annotated view fields of subclasses to views inside this row.
            ButterKnife.bind(this, itemView);
        }

        /**
         * The cast is unchecked: a wrong target type fails with ClassCastException at the caller.
         */
        @SuppressWarnings("unchecked")
        public <V extends View> V findView(int id) {
            return (V) itemView.findViewById(id);
        }
    }
}
