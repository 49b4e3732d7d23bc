/*
 * Form page whose items come from a paged request and can be reloaded by pulling a swipe-refresh
 * layout. A pull, or a load-more the base class does not handle, calls reloadData. Results arrive
 * through onDataLoaded, which replaces the items through setItems. An error marks the page failed
 * only when the form has no items.
 */
package lib.ys.ui.pages.form;

import android.support.annotation.NonNull;
import android.support.annotation.CallSuper;

import lib.network.model.ErrorResponse;
import lib.network.model.NetworkResponse;
import lib.network.model.interfaces.RequestInfo;
import lib.ys.R;
import lib.ys.adapter.interfaces.FormItemData;
import lib.ys.form.BaseItem;
import lib.ys.ui.decor.ErrorDecorEx;
import lib.ys.view.swipeRefresh.base.BaseSRLayout;
import lib.ys.view.swipeRefresh.interfaces.OnSRListener;

public abstract class SRFormBase<T extends BaseItem<T, VH>, VH extends FormItemData> extends FormBase<T, VH>
{
	private BaseSRLayout srLayout;

	@NonNull @Override public int getContentViewId()
	{
		return R.layout.layout_sr_form;
	}

	@CallSuper @Override public void bindViews()
	{
		super.bindViews();
		srLayout = (BaseSRLayout) findView(R.id.sr_scroll_layout);
	}

	@CallSuper
	@Override
	public void setViews()
	{
		super.setViews();
		srLayout.setSRListener(new OnSRListener()
		{
			@Override
			public boolean isRefreshable()
			{
				return true;
			}

			@Override
			public boolean isPullable()
			{
				return true;
			}

			@Override
			public void onSwipeRefresh()
			{
				setRefreshWay(2);
				reloadData();
			}

			@Override
			public void onSwipeRelease()
			{

			}
		});
		// setViews starts a first load only when the initial refresh way is 1 and canLoadMore
		// allows it.
		if (getInitRefreshWay() == 1 && canLoadMore())
		{
			refresh(1);
			reloadData();
		}
	}

	protected void setRefreshEnabled(boolean enabled)
	{
		srLayout.setRefreshEnabled(enabled);
	}

	@Override
	public void onDataLoaded(int page, RequestInfo info)
	{
		// Only a succeeded response with data replaces the items. Otherwise loading stops, and the
		// error is forwarded when there is a response.
		if (info != null && info.isSucceed() && info.getData() != null)
		{
			setItems(info.getList());
			stopLoading();
			setViewState(ErrorDecorEx.ViewState.NORMAL);
			return;
		}
		stopLoading();
		if (info != null)
		{
			onLoadError(page, info.getError());
		}
	}

	@Override
	public void onLoadError(int page, ErrorResponse err)
	{
		super.onLoadError(page, err);
		// A form that already shows items keeps them instead of switching to the failed view.
		if (isEmpty())
		{
			setViewState(ErrorDecorEx.ViewState.FAILED);
		}
	}

	@Override public boolean onLoadMore()
	{
		// When the base class does not handle load-more, a full reload runs instead, so this
		// always reports true.
		if (super.onLoadMore())
			return true;
		refresh(1);
		reloadData();
		return true;
	}

	@Override
	public RequestInfo requestPage(int page, NetworkResponse response) throws Exception
	{
		return loadPage(page, response.getText());
	}

	@Override
	public void stopRefreshing()
	{
		srLayout.finishRefresh();
	}

	@Override
	protected boolean isPagingEnabled()
	{
		return true;
	}

	public abstract RequestInfo<T> loadPage(int page, String url) throws Exception;

	public abstract void reloadData();

	public boolean canLoadMore()
	{
		return true;
	}
}
