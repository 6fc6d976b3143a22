/*
 * Drives the chapter download screen: it loads a book, then its chapters page after page into
 * catalogueItems, tracks the chapters the user selects, prices them in points and score, and on
 * confirmation pays if needed, saves the chapters and book to the local caches and starts
 * NovelDownloadService. Each refresh bumps loadGeneration so answers from an older page chain are
 * dropped. Events from AppManager's bus mark rows as downloaded, highlighted or purchased while
 * the screen is open. Pricing and download both read the selection in selectedChapters, and the
 * observable fields written here are read by the bound layout.
 */
package com.cn.zalbevik.detail.download;

import com.cn.zalbevik.BR;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseViewModel;
import base.DataException;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.permission.request.PermissionRequester;
import com.cn.daltelor.NovelDownloadService;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zalbevik.R;
import com.cn.zalbevik.databinding.ActivityNovelDownloadBinding;
import com.cn.zalbevik.databinding.NovelCatalogueHeaderItemBinding;
import com.cn.zalbevik.detail.catalogue.CatalogueItemVM;

import db.cache.BookCache;
import db.cache.ChapterCache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.Book;
import model.Chapter;
import model.Injection;
import model.Result;
import model.User;

import rx.RxEvent;
import rx.RxSchedulers;

import source.ContentRepository2;
import source.api2.ResultObserver;
import source.api2.RetrofitManager;
import source.datasource.DataCallback;

import utils.DensityUtils;
import utils.EventReporter;
import utils.FileUtils2;
import utils.NetworkUtils;
import utils.ResultCallback;

import widget.sticky.StickyHeaderDecoration;
import widget.sticky.header.HeaderProvider;

public class NovelDownloadViewModel extends BaseViewModel {

	private ActivityNovelDownloadBinding binding;
	public ObservableList<CatalogueItemVM> catalogueItems;
	public ObservableField<Book> book;
	public ObservableField<String> bookName;
	public ObservableField<String> storageText;
	public ObservableField<String> priceText;
	public ObservableField<String> balanceText;
	public ObservableField<String> downloadButtonText;
	public ObservableField<String> saleText;
	public ObservableField<String> finalPriceText;
	public ObservableBoolean usePoints;
	public ObservableBoolean selectAll;
	public ObservableBoolean needsDownload;
	public ObservableBoolean unavailable;

	/**
	 * Chapters picked for download; pricing, the joined id string and the download all read this
	 * list, and toggleSelectAll replaces its contents.
	 */
	public List<Chapter> selectedChapters;
	private Long bookId;
	/**
	 * Page number of the next chapter request; refresh resets it to 1 and it grows by one after
	 * each page that loads.
	 */
	private int page = 1;
	private int pageSize = 50;
	/**
	 * Passed unchanged to every chapter request; nothing in this class changes it from 0.
	 */
	private int startIndex = 0;
	/**
	 * Counter that lets a chapter answer tell whether it belongs to the latest refresh.
	 */
	private int loadGeneration = 0;
	/**
	 * True while the list runs first to last; addChapters reads it so later pages keep the order
	 * the user chose.
	 */
	private boolean ascending = true;
	/**
	 * Formatted free space found by StorageSizeTask and reused by updatePrices; null until that
	 * task has run.
	 */
	private String storageInfo;
	private ContentRepository2 repository;

	public NovelDownloadViewModel(Context context, ActivityNovelDownloadBinding binding) {
		super(context);
		this.binding = binding;
		catalogueItems = new ObservableArrayList<>();
		book = new ObservableField();
		bookName = new ObservableField();
		storageText = new ObservableField();
		priceText = new ObservableField<>();
		balanceText = new ObservableField();
		downloadButtonText = new ObservableField();
		saleText = new ObservableField();
		finalPriceText = new ObservableField();
		usePoints = new ObservableBoolean();
		selectAll = new ObservableBoolean();
		needsDownload = new ObservableBoolean();
		unavailable = new ObservableBoolean();
		selectedChapters = new ArrayList<>();
		// Falls back to 0 when the intent carries no bookId extra.
		bookId = ((Activity) context).getIntent().getLongExtra("bookId", 0);

		// Each event on this channel carries a chapter id as its first argument, and the first row
		// with that id is marked cached. Errors are ignored here, as on the two channels below.
		addSubscribe(AppManager.getInstance().getDisposables().<RxEvent>toObservable(24).compose(RxSchedulers.ioToMainBase()).subscribe(new Consumer<RxEvent>() {
					  @Override
					  public void accept(RxEvent rxEvent) {
						  handleEvent(rxEvent);
					  }

					  public void handleEvent(RxEvent rxEvent) {
						  Long cacheChapterId = (Long) rxEvent.getFirstArg();
						  markChapterDownloaded(cacheChapterId);
					  }
				  }

				, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						handleError(throwable);
					}

					public void handleError(Throwable throwable) {
					}
				}));

		// The first argument is a chapter id; rows with that id become highlighted and all others
		// lose their highlight.
		addSubscribe(AppManager.getInstance().getDisposables().<RxEvent>toObservable(30).compose(RxSchedulers.ioToMainBase()).subscribe(new Consumer<RxEvent>() {
					  @Override
					  public void accept(RxEvent rxEvent) {
						  handleEvent(rxEvent);
					  }

					  public void handleEvent(RxEvent rxEvent) {
						  Long bookId = (Long) rxEvent.getFirstArg();
						  selectChapter(bookId);
					  }
				  }
				, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						handleError(throwable);
					}

					public void handleError(Throwable throwable) {
					}
				}));

		// The first argument is a chapter id whose still-paid rows are reset to unpaid and
		// re-initialised.
		addSubscribe(AppManager.getInstance().getDisposables().<RxEvent>toObservable(31).compose(RxSchedulers.ioToMainBase()).subscribe(new Consumer<RxEvent>() {
					  @Override
					  public void accept(RxEvent rxEvent) {
						  handleEvent(rxEvent);
					  }

					  public void handleEvent(RxEvent rxEvent) {
						  Long bookId = (Long) rxEvent.getFirstArg();
						  onChapterPurchased(bookId);
					  }
				  }

				, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						handleError(throwable);
					}

					public void handleError(Throwable throwable) {
					}
				}));

		repository = Injection.provideNovelRepository();
		setupHeaders();
		// Field initialisers run before this body, so pageLoadListener already holds the paging
		// callback here and this call stores it again.
		setPageLoadListener(pageLoadListener);
		saleText.set(context.getString(R.string.sale_with_point, 0, 0));
		usePoints.set(true);
		downloadButtonText.set(context.getString(R.string.title_download));
		priceText.set(context.getString(R.string.download_price, "0"));

		// The cast to int drops anything beyond int range before the balance is shown; a
		// logged-out user sees the new-user text instead.
		if (isLogined()) {
			long total = (int) AppManager.getInstance().getUser().getPointBalance();
			balanceText.set(context.getString(R.string.balance_of_currency, "" + total));
		} else {
			balanceText.set(context.getString(R.string.text_new_user_get_100));
		}
		// Free space is read off the main thread; storageText shows zero chapters and zero size
		// until a selection changes it.
		new Thread(new StorageSizeTask()).start();
	}

	public void refresh() {
		// A page chain still running from an earlier refresh ends at its next answer.
		loadGeneration++;
		page = 1;
		// Chapters are requested only after the book answers, so the first page always follows the
		// book lookup, whether it succeeds or fails with a code other than 300002.
		loadBook();
		refreshBalance();
	}

	/**
	 * Marks only the first row whose chapter id equals id as cached, then stops.
	 */
	private void markChapterDownloaded(Long id) {
		if (catalogueItems != null && !catalogueItems.isEmpty()) {
			for (CatalogueItemVM item : catalogueItems) {
				if (item.chapter.getId().equals(id)) {
					item.cached.set(true);
					return;
				}
			}
		}
	}

	/**
	 * Every row with this chapter id that is still flagged paid (1) is set to 0, then initData is
	 * called on that row.
	 */
	public void onChapterPurchased(Long id) {
		if (catalogueItems != null && !catalogueItems.isEmpty()) {
			for (CatalogueItemVM item : catalogueItems) {
				if (id.equals(item.chapter.getId()) && item.chapter.getPaid() == 1) {
					//还原数据
					item.chapter.setPaid(0);
					item.initData();
				}
			}
		}
	}

	/**
	 * Rows whose chapter id equals id are highlighted and every other row loses its highlight.
	 */
	public void selectChapter(Long id) {
		if (catalogueItems != null && !catalogueItems.isEmpty()) {
			for (CatalogueItemVM item : catalogueItems) {
				if (id.equals(item.chapter.getId())) {
					item.setHighlighted(true);
				} else {
					item.setHighlighted(false);
				}
			}
		}

	}

	/**
	 * Adds sticky volume headers to the list; the header view and the decoration both use a 35 dp
	 * height.
	 */
	private void setupHeaders() {
		StickyHeaderDecoration decoration = StickyHeaderDecoration.Builder.of(new HeaderProvider() {
			@Override
			public String getHeaderText(int position) {
				String value = null;
				if (catalogueItems != null && !catalogueItems.isEmpty()) {
					if (position < catalogueItems.size()) {
						value = catalogueItems.get(position).chapter.getVolumeName();
					}
				}
				// An empty or missing volume name is returned as null rather than as an empty
				// string.
				return !TextUtils.isEmpty(value) ? value : null;
			}

			@Override
			public View getHeaderView(int position) {
				NovelCatalogueHeaderItemBinding headerBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.novel_catalogue_header_item, null, false);
				ViewGroup.LayoutParams lps = headerBinding.titleView.getLayoutParams();
				// -1 is MATCH_PARENT, so the header spans the width of the list.
				lps.width = -1;
				lps.height = DensityUtils.dpToPx(mContext, 35.0F);
				headerBinding.titleView.setLayoutParams(lps);
				headerBinding.titleView.setText(catalogueItems.get(position).chapter.getVolumeName());
				headerBinding.getRoot().setBackgroundColor(0xfff2f2f2);
				return headerBinding.getRoot();
			}
		}).setHeaderHeight(DensityUtils.dpToPx(mContext, 35.0F)).build();
		binding.recyclerView.addItemDecoration(decoration);
	}

	/**
	 * Stores the book and its name, then starts the chapter chain with a fresh first page. Error
	 * code 300002 marks the book unavailable and loads no chapters; any other failure still loads
	 * chapters while book stays unset.
	 */
	private void loadBook() {
		repository.loadBook(bookId, new DataCallback<Book>() {
			@Override
			public void onDataLoaded(Result<Book> result) {
				book.set(result.getData());
				bookName.set(book.get().getName());
				loadChapters(true);
			}

			@Override
			public void onDataNotAvailable(DataException throwable) {
				if (throwable.getCode() == 300002) {
					unavailable.set(true);
				} else {
					loadChapters(true);
				}
			}
		});
	}

	/**
	 * infinite is true only for the first page of a refresh, which replaces the list, while later
	 * pages append. Each success calls pageLoadListener, which requests the next page, so pages
	 * keep coming until one fails.
	 */
	private void loadChapters(boolean infinite) {
		final int generation = loadGeneration;
		repository.loadChapters(bookId, 2, page, pageSize, startIndex, new DataCallback<List<Chapter>>() {
			@Override
			public void onDataLoaded(Result<List<Chapter>> result) {
				// A refresh since this request began has bumped loadGeneration, so this stale
				// answer is dropped and its chain ends here.
				if (generation != loadGeneration) {
					return;
				}
				addChapters(infinite, result.getData());
				if (pageLoadListener != null) {
					pageLoadListener.onResult(true);
				}
			}

			@Override
			public void onDataNotAvailable(DataException throwable) {
				if (generation != loadGeneration) {
					return;
				}
				// A failed first page reports the error and does not scroll.
				if (infinite) {
					dealThrowable(throwable);
				} else {
					// Any failure on a later page ends paging with a scroll; one other than
					// "data_list_empty" also goes to dealThrowable.
					if (!"data_list_empty".equals(throwable.getMessage())) {
						dealThrowable(throwable);
					}
					if (pageLoadListener != null) {
						pageLoadListener.onResult(false);
					}
				}
			}
		});
	}

	/**
	 * Builds one edit-mode row per chapter. With ascending false each chapter goes to index 0, so
	 * a page [a, b, c] ends up as c, b, a ahead of the earlier rows, keeping the reversed order as
	 * pages arrive.
	 */
	private void addChapters(boolean infinite, List<Chapter> data) {
		if (infinite) {
			catalogueItems.clear();
		}
		if (data != null && !data.isEmpty()) {
			for (Chapter chapter : data) {
				//判断当前章节缓存
				Chapter cacheChapter = ChapterCache.getInstance().getCompletedChapter(chapter.getId());
				// Set when any chapter has no completed cached copy; nothing in this class sets it
				// back to false.
				if (cacheChapter == null) {//可以下载
					needsDownload.set(true);
				}
				CatalogueItemVM itemVM = new CatalogueItemVM(mContext, R.layout.novel_catalogue_item, BR.item, chapter);
				itemVM.setEditMode(true);
				itemVM.setDownloadVM(this);

				// Rows that the local book cache already holds for this book start highlighted.
				if (BookCache.getInstance().hasBook(bookId, chapter.getId())) {
					itemVM.setHighlighted(true);
				}
				if (ascending) {
					catalogueItems.add(itemVM);
				} else {
					catalogueItems.add(0, itemVM);
				}
			}
		}
	}

	/**
	 * Called when paging ends; nothing happens when the last read chapter is not among the loaded
	 * rows.
	 */
	private void scrollToLastRead() {
		if (findLastReadIndex() > -1) {
			int index = findLastReadIndex();
			if (index < 0) {
				index = 0;
			}
			binding.recyclerView.scrollToPosition(index);
		}
	}

	/**
	 * Returns the row index of the chapter the cached book records as last read, or -1 when there
	 * is no cached book, no recorded id, no rows, or no matching row.
	 */
	public int findLastReadIndex() {
		Book book = BookCache.getInstance().getBook(bookId);
		if (book != null && book.getLastReadChapterId() != null && catalogueItems != null && !catalogueItems.isEmpty()) {
			for (int i = 0; i < catalogueItems.size(); i++) {
				if (catalogueItems.get(i).chapter.getId().equals(book.getLastReadChapterId())) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Asks for storage read and write permission; a grant leads to download, while a refusal shows
	 * a toast and closes the screen.
	 */
	public void requestPermission() {
		new PermissionRequester((Activity) mContext).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).
				subscribe(new Consumer<Boolean>() {
							  @Override
							  public void accept(Boolean aBoolean) {
								  handlePermission(aBoolean);
							  }

							  public void handlePermission(Boolean aBoolean) {
								  if (aBoolean) {
									  download();
								  } else {
									  showToast(mContext.getString(R.string.text_has_no_permission));
									  ((Activity) mContext).finish();
								  }
							  }
						  }
						  , new Consumer<Throwable>() {
							  @Override
							  public void accept(Throwable throwable) {
								  handleError(throwable);
							  }

							  public void handleError(Throwable throwable) {
							  }
						  });
	}

	/**
	 * An empty selection stops with a toast. On the paid path, once checkIsLogined returns true,
	 * the amount due is the total points minus the usable score when usePoints is on. For example,
	 * chapters of 30 and 20 points with score pay and a score balance of 40 give 50 - 40 = 10, and
	 * a point balance below 10 opens the pay page with "10". Otherwise, as on the free path, a
	 * network is required and the user must confirm when not on Wi-Fi.
	 */
	private void download() {
		if (selectedChapters.isEmpty()) {
			showToast(mContext.getString(R.string.download_must_has_content));
			return;
		}
		EventReporter.reportDownloadAction();

		if (getTotalPoints() > 0) {//付费
			if (checkIsLogined()) {
				long total = AppManager.getInstance().getUser().getPointBalance();
				int pointsToPay = getTotalPoints();
				if (usePoints.get()) {
					int usablePoints = getUsableScorePoints();
					pointsToPay = getTotalPoints() - usablePoints;
				}
				// The comparison uses the point balance held by AppManager's user at the moment
				// download runs.
				if (pointsToPay > total) {
					openUrl(PageCode.PAY/*余额不足提示*/, "" + pointsToPay, mContext.getString(R.string.balance_not_enough));
				} else {
					if (!NetworkUtils.isNetworkAvailable()) {
						showToast(mContext.getString(R.string.network_exception));
					} else {
						if (NetworkUtils.isWifi()) {
							payAndDownload();
						} else {
							new MaterialDialog.Builder(mContext)
									.title(R.string.title_download)
									.content(R.string.download_by_data_tip)
									.positiveText(R.string.title_download)
									.negativeText(R.string.cancle)
									.onPositive(new MaterialDialog.SingleButtonCallback() {
										@Override
										public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
											payAndDownload();
										}
									}).show();
						}
					}
				}
			}
		} else {//免费
			if (!NetworkUtils.isNetworkAvailable()) {
				showToast(mContext.getString(R.string.network_exception));
			} else {
				if (NetworkUtils.isWifi()) {
					downloadChapters();
				} else {
					new MaterialDialog.Builder(mContext)
							.title(R.string.title_download)
							.content(R.string.download_by_data_tip)
							.positiveText(R.string.title_download)
							.negativeText(R.string.cancle)
							.onPositive(new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
									downloadChapters();
								}
							}).show();
				}
			}
		}
	}

	private void payAndDownload() {
		// This sends the chapter ids and a use-points flag of 1 or 0. Downloading starts only
		// after success, and a failure goes to dealThrowable.
		repository.searchBooks(joinChapterIds(), usePoints.get() ? 1 : 0, new DataCallback() {
			@Override
			public void onDataLoaded(Result result) {
				showToast(result.getMessage());
				refreshBalance();
				downloadChapters();
			}

			@Override
			public void onDataNotAvailable(DataException throwable) {
				dealThrowable(throwable);
			}
		});
	}

	/**
	 * Marks each selected chapter with download status 1 and as unpaid and saves them. It then
	 * saves the book with that chapter list and status 1, and only after the book is stored does
	 * it start NovelDownloadService with action "start" and the book id. A failed chapter save
	 * goes to dealThrowable, and a failed book save is ignored. Nothing happens if no book has
	 * loaded.
	 */
	private void downloadChapters() {
		if (book.get() == null) {
			return;
		}
		showToast(mContext.getString(R.string.download_start));
		for (Chapter chapter : selectedChapters) {
			chapter.setDownloadStatus(1);
			if (chapter.getPaid() == 1) {
				chapter.setPaid(0);
			}
		}
		//保存下载章节列表
		addSubscribe(ChapterCache.getInstance().getChapterRxDao().insertOrReplaceInTx(selectedChapters).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Iterable<Chapter>>() {
					@Override
					public void accept(Iterable<Chapter> chapters) {
						onChaptersSaved(chapters);
					}

					public void onChaptersSaved(Iterable<Chapter> chapters) {
						//启动下载
						Book downloadBook = book.get();
						downloadBook.setChapterList(selectedChapters);
						downloadBook.setDownloadStatus(1);

						addSubscribe(BookCache.getInstance().getBookRxDao().insertOrReplace(downloadBook)
								.compose(RxSchedulers.<Book>ioToMainSafe())
								.subscribe(new Consumer<Book>() {
											   @Override
											   public void accept(Book book) {
												   onBookSaved(book);
											   }

											   public void onBookSaved(Book book) {
												   Intent intent = new Intent(mContext, NovelDownloadService.class);
												   intent.setAction("start");
												   intent.putExtra("bookId", book.getId());
												   mContext.startService(intent);
											   }
										   }
										, new Consumer<Throwable>() {
											@Override
											public void accept(Throwable throwable) {
												handleError(throwable);
											}

											public void handleError(Throwable throwable) {
											}
										}));

					}
				}
				, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						handleError(throwable);
					}

					public void handleError(Throwable throwable) {
						dealThrowable(throwable);
					}
				}));
	}

	/**
	 * Reloads the profile. When the answer carries data, the balance shown is read from
	 * AppManager's user rather than from result. A failure leaves the text unchanged, and without
	 * a user no request is made.
	 */
	private void refreshBalance() {
		if (AppManager.getInstance().getUser() == null) {
			return;
		}
		RetrofitManager.getInstance().getDefaultService().getCurrentUserProfile().compose(RxSchedulers.<Result<User>>ioToMainSafe()).subscribe(new ResultObserver(new DataCallback<User>() {
			@Override
			public void onDataLoaded(Result<User> result) {
				if (result.getData() == null) {
					return;
				}
				if (isLogined()) {
					long total = (int) AppManager.getInstance().getUser().getPointBalance();
					balanceText.set(mContext.getString(R.string.balance_of_currency, "" + total));
				}
			}

			@Override
			public void onDataNotAvailable(DataException throwable) {
			}
		}));
	}

	/**
	 * Runs once, because the loop body clears running on its first pass.
	 */
	class StorageSizeTask implements Runnable {

		boolean running = true;

		@Override
		public void run() {
			while (running) {

				storageInfo = FileUtils2.getAvailableSpaceFormatted();
				// Sets storageText from this background thread with a count of 0 and a size of 0.
				storageText.set(mContext.getString(R.string.price_storage_size, 0, FileUtils2.formatSizeMb(0L), storageInfo));

				running = false;
			}

		}
	}

	/**
	 * Flips usePoints and recomputes the texts, so the final price includes or leaves out the
	 * usable score.
	 */
	public void togglePointUse() {
		if (usePoints.get()) {
			usePoints.set(false);
		} else {
			usePoints.set(true);
		}
		updatePrices();
	}

	/**
	 * Ignored until a book has loaded, or when that book is offline (isOnline 0) or unavailable.
	 * Selecting all replaces the selection with every row not yet cached; clearing empties the
	 * selection and unselects every row.
	 */
	public void toggleSelectAll() {
		if (book.get() == null || (book.get().getIsOnline() != null && book.get().getIsOnline() == 0) || unavailable.get()) {
			return;
		}
		if (selectAll.get()) {
			selectAll.set(false);
			selectedChapters.clear();
			if (!catalogueItems.isEmpty()) {
				for (CatalogueItemVM item : catalogueItems) {
					item.setSelected(false);
				}
			}
		} else {
			selectAll.set(true);
			if (!catalogueItems.isEmpty()) {
				selectedChapters.clear();
				for (CatalogueItemVM item : catalogueItems) {
					if (!item.cached.get()) {//未缓存状态
						item.setSelected(true);
						selectedChapters.add(item.chapter);
					}
				}
			}
		}
		updatePrices();
	}

	/**
	 * Recomputes every price text from selectedChapters. Only chapters flagged paid (1) add
	 * points, and a paid chapter that allows score pay is covered only while the remaining score
	 * covers it whole. For example, with a score of 40 and paid score-pay chapters of 30 and 20,
	 * the 30 is covered, then 40 - 30 = 10 < 20 so the 20 is not, giving usable = 30 and a final
	 * price of 50 - 30 = 20 with usePoints on.
	 */
	public void updatePrices() {
		long totalSize = 0;
		int totalPoints = 0;
		int usablePoints = 0;
		boolean supportBackup = false;
		boolean allFree = true;
		if (selectedChapters != null && !selectedChapters.isEmpty()) {
			for (Chapter chapter : selectedChapters) {
				totalSize += chapter.getSize();
				if (chapter.getPaid() == 1) {
					if (allFree) {
						allFree = false;
					}
					totalPoints += chapter.getPoint();
					if (chapter.getSupportScorePay() == 1) {
						if (!supportBackup) {
							supportBackup = true;
						}
						if (isLogined() && AppManager.getInstance().getUser().getScoreBalance() - usablePoints >=
								chapter.getPoint()) {
							usablePoints += chapter.getPoint();
						}
					}
				}
			}
		}

		// Usable score is capped at the balance and set to 0 when the user is logged out.
		if (isLogined() && usablePoints > 0) {
			long scoreBalance = AppManager.getInstance().getUser().getScoreBalance();
			if (usablePoints > scoreBalance) {
				usablePoints =(int) scoreBalance;
			}
		} else {
			usablePoints = 0;
		}
		storageText.set(mContext.getString(R.string.price_storage_size, selectedChapters.size(), FileUtils2.formatSizeMb(totalSize), storageInfo));
		priceText.set(mContext.getString(R.string.download_price, "" + totalPoints));
		if (totalPoints == 0) {
			downloadButtonText.set(mContext.getString(R.string.title_download));
		} else {
			downloadButtonText.set(mContext.getString(R.string.download_pay));
		}
		// "No sale" shows only when some selected chapter is paid and none of the paid ones allows
		// score pay.
		if (!supportBackup && !allFree) {
			saleText.set(mContext.getString(R.string.no_sale));
		} else {
			saleText.set(mContext.getString(R.string.sale_with_point, usablePoints, usablePoints));
		}
		if (usePoints.get()) {
			finalPriceText.set(mContext.getString(R.string.download_price, "" + (totalPoints - usablePoints)));
		} else {
			finalPriceText.set(mContext.getString(R.string.download_price, "" + totalPoints));
		}
	}

	/**
	 * Joins the selected chapter ids with commas, so ids 7, 9 and 12 give "7,9,12"; an empty
	 * selection gives an empty string.
	 */
	private String joinChapterIds() {
		StringBuilder sb = new StringBuilder();
		if (selectedChapters != null && !selectedChapters.isEmpty()) {
			for (int i = 0; i < selectedChapters.size(); i++) {
				sb.append("" + selectedChapters.get(i).getId());
				if (i < selectedChapters.size() - 1) {
					sb.append(",");
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 获取登录用户已选章节可使用积分
	 */
	private int getUsableScorePoints() {
		// Sums the points of selected chapters that are paid and allow score pay, then caps the
		// sum at the score balance when logged in, so 30 + 20 with a score of 40 gives 40. When
		// logged out, the raw sum is returned.
		int usablePoints = 0;
		if (selectedChapters != null && !selectedChapters.isEmpty()) {
			for (Chapter chapter : selectedChapters) {
				if (chapter.getPaid() == 1 && chapter.getSupportScorePay() == 1) {
					usablePoints += chapter.getPoint();
				}
			}
		}
		//判断积分用量
		if (isLogined() && usablePoints > 0) {
			long scoreBalance = AppManager.getInstance().getUser().getScoreBalance();
			if (usablePoints > scoreBalance) {
				usablePoints =(int) scoreBalance;
			}
		}
		return usablePoints;
	}

	/**
	 * Sums the points of every selected chapter, whatever its paid flag; download treats any sum
	 * above 0 as needing payment.
	 */
	private int getTotalPoints() {
		int total = 0;
		if (selectedChapters != null && !selectedChapters.isEmpty()) {
			for (Chapter chapter : selectedChapters) {
				total += chapter.getPoint();
			}
		}
		return total;
	}

	/**
	 * Uses the same guards as toggleSelectAll. Reverses the rows in place and picks the icon from
	 * the old value of ascending, then flips ascending so that pages loaded later are inserted in
	 * the matching direction.
	 */
	public void toggleSortOrder() {
		if (book.get() == null || (book.get().getIsOnline() != null && book.get().getIsOnline() == 0) ||
				unavailable.get()) {
			return;
		}
		Collections.reverse(catalogueItems);
		if (binding.recyclerView.getAdapter() != null) {
			binding.recyclerView.getAdapter().notifyDataSetChanged();
		}
		if (ascending) {
			binding.ivBack.setImageResource(R.drawable.btn_ascend);
		} else {
			binding.ivBack.setImageResource(R.drawable.btn_descend);
		}
		ascending = !ascending;
	}

	/**
	 * Drives paging: a loaded page bumps page and requests the next one, and a failed later page
	 * ends the chain and scrolls to the last read chapter.
	 */
	ResultCallback pageLoadListener = new ResultCallback() {

		@Override
		public void onResult(boolean loaded) {
			if (loaded) {
				page++;
				loadChapters(false);
			} else {
				scrollToLastRead();
			}
		}
	};

	public void setPageLoadListener(ResultCallback pageLoadListener) {
		this.pageLoadListener = pageLoadListener;
	}
}
