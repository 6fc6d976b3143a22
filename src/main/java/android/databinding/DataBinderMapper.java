/*
 * Turns Android layout resources into data-binding objects, choosing among binding classes
 * imported from several packages. getLayoutId turns a tag string of the form "layout/<name>_0"
 * into an R.layout id. getDataBinder turns such an id, plus an inflated root View, into a binding
 * by calling the static bind method of the class chosen for that layout. The two methods are
 * independent switches with no shared state, so a caller that starts from a tag calls getLayoutId
 * first and passes its result on to getDataBinder. A lookup that misses returns 0 or null instead
 * of throwing, and the View-array overload returns null for every input.
 */
package android.databinding;

import android.view.View;

import com.cn.pelvevel.databinding.BookshelfDownloadActivityBinding;
import com.cn.pelvevel.databinding.BookshelfHistoricalActivityBinding;
import com.cn.pelvevel.databinding.BookshelfItemBinding;
import com.cn.pelvevel.databinding.ComicBookshelfFragmentBinding;
import com.cn.pelvevel.databinding.ComicDownloadFragmentBinding;
import com.cn.pelvevel.databinding.ComicHistoryFragmentBinding;
import com.cn.pelvevel.databinding.MyBookshelfFragmentBinding;
import com.cn.pelvevel.databinding.NovelBookshelfFragmentBinding;
import com.cn.pelvevel.databinding.NovelDownloadFragmentBinding;
import com.cn.pelvevel.databinding.NovelHistoryFragmentBinding;
import com.cn.solvilio.databinding.ActivityComicDetailBinding;
import com.cn.solvilio.databinding.ComicCategoryBinding;
import com.cn.solvilio.databinding.ComicRankBinding;
import com.cn.solvilio.databinding.ComicTopicBinding;
import com.cn.solvilio.databinding.ComicUpdateBinding;
import com.cn.solvilio.databinding.ComicBannerBinding;
import com.cn.solvilio.databinding.FourPerLineItemBinding;
import com.cn.solvilio.databinding.CategoryFragmentBinding;
import com.cn.solvilio.databinding.CategoryItemBinding;
import com.cn.solvilio.databinding.ComicChapterActivityBinding;
import com.cn.solvilio.databinding.ComicChapterItemBinding;
import com.cn.solvilio.databinding.ComicExtensionActivityBinding;
import com.cn.solvilio.databinding.ComicFragmentBinding;
import com.cn.solvilio.databinding.ComicReadExtensionFooterBinding;
import com.cn.solvilio.databinding.ComicReadExtensionHeaderBinding;
import com.cn.solvilio.databinding.ComicRecommendFragmentBinding;
import com.cn.solvilio.databinding.ComicTopicFragmentBinding;
import com.cn.solvilio.databinding.TopicItemBinding;
import com.cn.solvilio.databinding.ComicUpdateFragmentBinding;
import com.cn.solvilio.databinding.ComicUpdateItemBinding;
import com.cn.solvilio.databinding.ComicUpdateLongImageItemBinding;
import com.cn.solvilio.databinding.FragmentComicRankBinding;
import com.cn.solvilio.databinding.LayoutComicDialogBinding;
import com.cn.solvilio.databinding.LayoutExtranceToolItemBinding;
import com.cn.solvilio.databinding.FunctionEntranceItemBinding;
import com.cn.solvilio.databinding.TopicBannerBinding;
import com.cn.dortenex.databinding.CommunityFragmentBinding;
import com.cn.talvatro.databinding.AdActivityBinding;
import com.cn.daltelor.binding.ActivityNovelReadBinding;
import com.cn.daltelor.binding.ComicRecommendTwoImageBinding;
import com.cn.daltelor.binding.ComicTopicRankItemBinding;
import com.cn.daltelor.binding.CustomDatePickerBinding;
import com.cn.daltelor.binding.EmoticonBarItemBinding;
import com.cn.daltelor.binding.EmoticonItemBinding;
import com.cn.daltelor.binding.ExceptionViewBinding;
import com.cn.daltelor.binding.FloorBinding;
import com.cn.daltelor.binding.FloorImageItemBinding;
import com.cn.daltelor.binding.FloorItemBinding;
import com.cn.daltelor.binding.FloorMenuBinding;
import com.cn.daltelor.binding.ImageListItemBinding;
import com.cn.daltelor.binding.AttendDanceDialogBinding;
import com.cn.daltelor.binding.LayoutNovelDownBinding;
import com.cn.daltelor.binding.LayoutReadGuideBinding;
import com.cn.daltelor.binding.ReadMenuGuideBinding;
import com.cn.daltelor.binding.NovelCatalogueDialogBinding;
import com.cn.daltelor.binding.NovelDoubleItemBinding;
import com.cn.daltelor.binding.DownloadOptionBinding;
import com.cn.daltelor.binding.NovelGrid2ItemBinding;
import com.cn.daltelor.binding.NovelGrid3ItemBinding;
import com.cn.daltelor.binding.NovelGrid4ItemBinding;
import com.cn.daltelor.binding.NovelLinearItemBinding;
import com.cn.daltelor.binding.NovelLinearRankItemBinding;
import com.cn.daltelor.binding.NovelLinearSearchItemBinding;
import com.cn.daltelor.binding.NovelPageVerticalItemBinding;
import com.cn.daltelor.binding.NovelReadMenuBinding;
import com.cn.daltelor.binding.NovelReadVipBinding;
import com.cn.daltelor.binding.PostImageItemBinding;
import com.cn.daltelor.binding.PostItemBinding;
import com.cn.daltelor.binding.PostVoteItemBinding;
import com.cn.daltelor.binding.ProfilePayActivityBinding;
import com.cn.daltelor.binding.ProfileProductItemBinding;
import com.cn.daltelor.binding.VoteImageItemBinding;
import com.cn.daltelor.binding.VoteOptionTextItemBinding;
import com.cn.daltelor.binding.VoteTextItemBinding;
import com.cn.daltelor.binding.AuthorInfoItemBinding;
import com.cn.daltelor.binding.BookshelfChapterItemBinding;
import com.cn.daltelor.binding.BookshelfDownloadComicActivityBinding;
import com.cn.daltelor.binding.CategoryLabelItemBinding;
import com.cn.daltelor.binding.ComicBannerItemBinding;
import com.cn.daltelor.binding.ComicBaseOnePerLineItemBinding;
import com.cn.daltelor.binding.ComicBaseThreeHalfPerLineItemBinding;
import com.cn.daltelor.binding.ComicBaseThreePerLineItemBinding;
import com.cn.daltelor.binding.ComicThreePerLineSearchItemBinding;
import com.cn.daltelor.binding.ComicTwoPerLineItemBinding;
import com.cn.daltelor.binding.ComicReadActivityBinding;
import com.cn.daltelor.binding.ComicReadDownItemBinding;
import com.cn.daltelor.binding.ComicReadItemBinding;
import com.cn.daltelor.binding.ComicReadLastItemBinding;
import com.cn.daltelor.binding.PayItemBinding;
import com.cn.daltelor.binding.ComicRecommendBaseBinding;
import com.cn.daltelor.binding.ComicRecommendCollectBinding;
import com.cn.daltelor.binding.ComicRecommendCollectItemBinding;
import com.cn.daltelor.binding.ComicRecommendHistoryBinding;
import com.cn.daltelor.binding.ComicRecommendLastestUpdateBinding;
import com.cn.daltelor.binding.ComicRecommendLastestUpdateRecyclerviewBinding;
import com.cn.daltelor.binding.ComicRecommendLastestUpdateRecyclerviewItemBinding;
import com.cn.daltelor.binding.ComicRecommendNoTitleBinding;
import com.cn.daltelor.binding.ComicRecommendOneImageBinding;
import com.cn.daltelor.binding.ComicRecommendOnePerLineBinding;
import com.cn.dorvaria.databinding.ActivityGroupBinding;
import com.cn.dorvaria.databinding.ActivityGroupListBinding;
import com.cn.dorvaria.databinding.ActivityPostBinding;
import com.cn.dorvaria.databinding.ActivityPostEditBinding;
import com.cn.dorvaria.databinding.ActivityPostFloorBinding;
import com.cn.dorvaria.databinding.FloorDetailItemBinding;
import com.cn.dorvaria.databinding.GroupBottomDialogBinding;
import com.cn.dorvaria.databinding.GroupComicBannerBinding;
import com.cn.dorvaria.databinding.GroupFragmentBinding;
import com.cn.dorvaria.databinding.GroupFragmentItemBinding;
import com.cn.dorvaria.databinding.GroupHorizontalItemBinding;
import com.cn.dorvaria.databinding.GroupListItemBinding;
import com.cn.dorvaria.databinding.GroupNovelBannerBinding;
import com.cn.dorvaria.databinding.PostDetailImageItemBinding;
import com.cn.dorvaria.databinding.PostEditImageItemBinding;
import com.cn.dorvaria.databinding.PostHeadBinding;
import com.cn.dorvaria.databinding.PostMenuBinding;
import com.cn.dorvaria.databinding.PostSortBinding;
import com.cn.dorvaria.databinding.WriterFragmentBinding;
import com.cn.dorvaria.databinding.ChooseGroupActivityBinding;
import com.cn.dorvaria.databinding.GroupPostFragmentBinding;
import com.cn.galtebex.databinding.MainActivityBinding;
import com.cn.galtebex.databinding.ActivityPrintLogBinding;
import com.cn.galtebex.databinding.LayoutMainGuideBinding;
import com.cn.galtebex.databinding.PrintLogItemBinding;
import com.cn.dradeto.binding.ActivityImageBinding;
import com.cn.dradeto.binding.ActivityImageDetailBinding;
import com.cn.dradeto.binding.ActivityImageListBinding;
import com.cn.dradeto.binding.ActivityImagePickerBinding;
import com.cn.dradeto.binding.ActivityImageUploadBinding;
import com.cn.dradeto.binding.ActivityImageUploadListBinding;
import com.cn.dradeto.binding.ImageDetailItemBinding;
import com.cn.dradeto.binding.ImageDetailLabelItemBinding;
import com.cn.dradeto.binding.ImageFragmentBinding;
import com.cn.dradeto.binding.ImageItemBinding;
import com.cn.dradeto.binding.ImageItemHeadBinding;
import com.cn.dradeto.binding.ImageLabelBorderItemBinding;
import com.cn.dradeto.binding.ImageLabelItemBinding;
import com.cn.dradeto.binding.ImageLikeItemBinding;
import com.cn.dradeto.binding.ImageMenuBinding;
import com.cn.dradeto.binding.ImagePickerFolderItemBinding;
import com.cn.dradeto.binding.ImagePickerItemBinding;
import com.cn.dradeto.binding.ImageRelativeItemBinding;
import com.cn.dradeto.binding.ImageUploadLabelItemBinding;
import com.cn.meldedex.databinding.AchievementFraItemBinding;
import com.cn.meldedex.databinding.AchievementItemBinding;
import com.cn.meldedex.databinding.ActivityTaskBinding;
import com.cn.meldedex.databinding.AchievementFragmentBinding;
import com.cn.meldedex.databinding.TaskFragmentBinding;
import com.cn.meldedex.databinding.TaskFraItemBinding;
import com.cn.meldedex.databinding.TaskHeaderBinding;
import com.cn.meldedex.databinding.TaskItemBinding;
import com.cn.ralmetro.databinding.AuthorInfoDetailFragmentBinding;
import com.cn.ralmetro.databinding.AuthorInfoDetailItemBinding;
import com.cn.ralmetro.databinding.AuthorInfoHeaderBinding;
import com.cn.ralmetro.databinding.AuthorInfoUserDetailItemBinding;
import com.cn.ralmetro.databinding.AuthorRelationUserItemBinding;
import com.cn.ralmetro.databinding.ProfileAccountActivityBinding;
import com.cn.ralmetro.databinding.ProfileAccountBillActivityBinding;
import com.cn.ralmetro.databinding.ProfileAccountBillFragmentBinding;
import com.cn.ralmetro.databinding.ProfileAccountBillFragmentItemBinding;
import com.cn.ralmetro.databinding.ProfileAccountBillMonthPopItemBinding;
import com.cn.ralmetro.databinding.ApkUpdateActivityBinding;
import com.cn.ralmetro.databinding.ProfileAuthorInfoBinding;
import com.cn.ralmetro.databinding.ProfileBindActivityBinding;
import com.cn.ralmetro.databinding.ProfileFeedbackActivityBinding;
import com.cn.ralmetro.databinding.FeedbackOtherItemBinding;
import com.cn.ralmetro.databinding.FeedbackOwnItemBinding;
import com.cn.ralmetro.databinding.FollowActivityBinding;
import com.cn.ralmetro.databinding.ProfileFollowItemBinding;
import com.cn.ralmetro.databinding.ProfileLoginActivityBinding;
import com.cn.ralmetro.databinding.ProfileModifyPasswordActivityBinding;
import com.cn.ralmetro.databinding.ProfileNotifycationActivityBinding;
import com.cn.ralmetro.databinding.NotifycationCommentItemBinding;
import com.cn.ralmetro.databinding.NotifycationFragmentBinding;
import com.cn.ralmetro.databinding.NotifycationLikeItemBinding;
import com.cn.ralmetro.databinding.NotifycationSystemItemBinding;
import com.cn.ralmetro.databinding.PayTypeActivityBinding;
import com.cn.ralmetro.databinding.ProfileRankBinding;
import com.cn.ralmetro.databinding.ProfileRankItemBinding;
import com.cn.ralmetro.databinding.ProfileRankListActivityBinding;
import com.cn.ralmetro.databinding.RankListItemBinding;
import com.cn.ralmetro.databinding.RegisterOrResetPasswordBinding;
import com.cn.ralmetro.databinding.ProfileSecurityCenterBinding;
import com.cn.ralmetro.databinding.ProfileSettingBinding;
import com.cn.ralmetro.databinding.ProfileUserInfoBinding;
import com.cn.ralmetro.databinding.ProfileUserInfoCommentOrPraiseItemBinding;
import com.cn.ralmetro.databinding.ProfileUserInfoEditActivityBinding;
import com.cn.ralmetro.databinding.ProfileUserInfoFragmentBinding;
import com.cn.zalbevik.databinding.ActivityNovelBinding;
import com.cn.zalbevik.databinding.NovelCatalogueBinding;
import com.cn.zalbevik.databinding.NovelCategoryBinding;
import com.cn.zalbevik.databinding.ActivityNovelDownloadBinding;
import com.cn.zalbevik.databinding.ActivityNovelExtensionBinding;
import com.cn.zalbevik.databinding.ActivityNovelTopicBinding;
import com.cn.zalbevik.databinding.NovelBannerBinding;
import com.cn.zalbevik.databinding.NovelCatalogueHeaderItemBinding;
import com.cn.zalbevik.databinding.CatalogueItemBinding;
import com.cn.zalbevik.databinding.NovelCategoryItemBinding;
import com.cn.zalbevik.databinding.CategoryItemBigCellBinding;
import com.cn.zalbevik.databinding.NovelCategoryItemCellBinding;
import com.cn.zalbevik.databinding.NovelDetailViewItemBinding;
import com.cn.zalbevik.databinding.NovelExtensionFooterBinding;
import com.cn.zalbevik.databinding.NovelExtensionHeaderBinding;
import com.cn.zalbevik.databinding.NovelFragmentBinding;
import com.cn.zalbevik.databinding.NovelRankRecommendItemBinding;
import com.cn.zalbevik.databinding.NovelRecommendFragmentBinding;
import com.cn.zalbevik.databinding.NovelRecommendItemBinding;
import com.cn.zalbevik.databinding.NovelRecommendLinearItemBinding;
import com.cn.zalbevik.databinding.NovelSingleImageBinding;
import com.cn.calleren.databinding.PostSearchItemBinding;
import com.cn.calleren.databinding.SearchActivityBinding;
import com.cn.calleren.databinding.SearchFragmentBinding;
import com.cn.calleren.databinding.SearchTrendWordItemBinding;
import com.cn.zenvenia.R;

/**
 * Maps layout ids and layout tags to the binding classes generated for them.
 */
class DataBinderMapper {
    /**
     * Package-private, static and final with a literal initialiser, so it is a compile-time
     * constant that code in android.databinding can read as DataBinderMapper.TARGET_MIN_SDK
     * without creating an instance.
     */
    final static int TARGET_MIN_SDK = 16;

    /**
     * The class holds no per-instance state; its only field is a static constant. Every instance
     * therefore gives the same results, and one instance can be shared by all callers.
     */
    public DataBinderMapper() {}

    /**
     * Returns the binding for a layout inflated as a single root view. layoutId must be one of the
     * R.layout constants listed below; any other value, 0 included, gives null, and callers must
     * check for it. The component is passed unchanged to the static bind method of the matching
     * binding class.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Case labels must be compile-time constants, so this switch relies on the R.layout fields
        // of the imported R class being final. Two layouts can never share a label, because a
        // duplicate value would not compile.
        switch(layoutId) {
            // The result depends only on which label equals layoutId, not on where the label sits,
            // so a new entry can go anywhere in the list. Each layout here also needs a
            // "layout/<name>_0" key in getLayoutId; without one, a tag lookup for it returns 0 and
            // never reaches this case.
            case R.layout.achievement_fra_item: {
                // bind takes the view first and the component second, the reverse of this method's
                // own parameter order, and every case below keeps that order.
                return AchievementFraItemBinding.bind(view, bindingComponent);
            }
            // achievement_item and achievement_fra_item both bind to meldedex classes, as do the
            // task_* layouts and fragment_achievement further down.
            case R.layout.achievement_item: {
                // Every case ends in return, so no case falls through into the next label. A new
                // block written without its return would run on into the following case and bind
                // the view with that case's class.
                return AchievementItemBinding.bind(view, bindingComponent);
            }
            case R.layout.activity_comic: {
                // The binding class name does not follow the layout name here: activity_comic maps
                // to ActivityComicDetailBinding. Look entries up by layout, not by class name.
                // Several entries below differ in the same way.
                return ActivityComicDetailBinding.bind(view, bindingComponent);
            }
            case R.layout.activity_comic_category: {
                // The solvilio bindings for the activity_comic_* layouts drop "Activity" from
                // their class names; for example, activity_comic_category maps to
                // ComicCategoryBinding.
                return ComicCategoryBinding.bind(view, bindingComponent);
            }
            // ComicRankBinding here is a different class from FragmentComicRankBinding, which
            // fragment_comic_rank uses, so a change to rank bindings has to pick the right one of
            // the two.
            case R.layout.activity_comic_rank: {
                return ComicRankBinding.bind(view, bindingComponent);
            }
            // activity_comic_topic gives ComicTopicBinding, which is separate from
            // ComicTopicFragmentBinding for comic_topic_fragment and from TopicItemBinding for
            // comic_topic_item.
            case R.layout.activity_comic_topic: {
                return ComicTopicBinding.bind(view, bindingComponent);
            }
            // ComicUpdateBinding serves activity_comic_update alone; comic_update_fragment,
            // comic_update_item and comic_update_long_image_item each map to their own class
            // further down.
            case R.layout.activity_comic_update: {
                return ComicUpdateBinding.bind(view, bindingComponent);
            }
            // activity_group and activity_group_list keep the whole layout name in the class name,
            // unlike activity_choose_group just below.
            case R.layout.activity_group: {
                return ActivityGroupBinding.bind(view, bindingComponent);
            }
            case R.layout.activity_group_list: {
                return ActivityGroupListBinding.bind(view, bindingComponent);
            }
            // activity_choose_group breaks the alphabetical run and also reverses its words: the
            // binding is ChooseGroupActivityBinding, so a search for ActivityChooseGroupBinding
            // finds nothing.
            case R.layout.activity_choose_group: {
                return ChooseGroupActivityBinding.bind(view, bindingComponent);
            }
            // group_post_fragment sits here rather than among the other group_* entries. Its
            // position changes nothing, and its key in getLayoutId is
            // "layout/group_post_fragment_0".
            case R.layout.group_post_fragment: {
                return GroupPostFragmentBinding.bind(view, bindingComponent);
            }
            // All six activity_image* layouts bind to classes from the dradeto binding package,
            // and each class name follows its layout name word for word.
            case R.layout.activity_image: {
                return ActivityImageBinding.bind(view, bindingComponent);
            }
            case R.layout.activity_image_detail: {
                return ActivityImageDetailBinding.bind(view, bindingComponent);
            }
            case R.layout.activity_image_list: {
                return ActivityImageListBinding.bind(view, bindingComponent);
            }
            case R.layout.activity_image_picker: {
                return ActivityImagePickerBinding.bind(view, bindingComponent);
            }
            case R.layout.activity_image_upload: {
                return ActivityImageUploadBinding.bind(view, bindingComponent);
            }
            // activity_image_upload_list and activity_image_upload are separate labels; the list
            // id never reaches the upload case, because the upload block returns before this
            // label.
            case R.layout.activity_image_upload_list: {
                return ActivityImageUploadListBinding.bind(view, bindingComponent);
            }
            case R.layout.activity_main: {
                // activity_main binds to MainActivityBinding, not to a class named after the
                // layout.
                return MainActivityBinding.bind(view, bindingComponent);
            }
            // activity_novel binds to ActivityNovelBinding from zalbevik. The other
            // activity_novel_* classes sometimes keep and sometimes drop the "Activity" prefix, as
            // the next cases show.
            case R.layout.activity_novel: {
                return ActivityNovelBinding.bind(view, bindingComponent);
            }
            // activity_novel_catalogue maps to NovelCatalogueBinding without "Activity";
            // novel_catalogue_dialog, novel_catalogue_header_item and novel_catalogue_item each
            // have a different class of their own.
            case R.layout.activity_novel_catalogue: {
                return NovelCatalogueBinding.bind(view, bindingComponent);
            }
            // NovelCategoryBinding belongs to activity_novel_category. novel_category_fragment,
            // novel_category_item and the two cell layouts each map to other classes.
            case R.layout.activity_novel_category: {
                return NovelCategoryBinding.bind(view, bindingComponent);
            }
            // activity_novel_download and activity_novel_extension keep the prefix, giving
            // ActivityNovelDownloadBinding and ActivityNovelExtensionBinding.
            case R.layout.activity_novel_download: {
                return ActivityNovelDownloadBinding.bind(view, bindingComponent);
            }
            case R.layout.activity_novel_extension: {
                return ActivityNovelExtensionBinding.bind(view, bindingComponent);
            }
            // Unlike its zalbevik neighbours, ActivityNovelReadBinding is imported from the
            // daltelor binding package, where it sits beside NovelReadMenuBinding and
            // NovelReadVipBinding.
            case R.layout.activity_novel_read: {
                return ActivityNovelReadBinding.bind(view, bindingComponent);
            }
            case R.layout.activity_novel_topic: {
                return ActivityNovelTopicBinding.bind(view, bindingComponent);
            }
            // The activity_post* layouts bind to dorvaria classes, as do all group_* layouts and
            // post_detail_image_item, post_edit_image_item, post_head, post_menu and post_sort.
            case R.layout.activity_post: {
                return ActivityPostBinding.bind(view, bindingComponent);
            }
            case R.layout.activity_post_edit: {
                return ActivityPostEditBinding.bind(view, bindingComponent);
            }
            case R.layout.activity_post_floor: {
                return ActivityPostFloorBinding.bind(view, bindingComponent);
            }
            // activity_print_log and print_log_item both come from galtebex, as do activity_main
            // and layout_main_guide.
            case R.layout.activity_print_log: {
                return ActivityPrintLogBinding.bind(view, bindingComponent);
            }
            // activity_task keeps its prefix in ActivityTaskBinding, while fragment_task maps to
            // TaskFragmentBinding with the words swapped.
            case R.layout.activity_task: {
                return ActivityTaskBinding.bind(view, bindingComponent);
            }
            // ad_activity is the only layout here whose binding comes from the talvatro package.
            case R.layout.ad_activity: {
                return AdActivityBinding.bind(view, bindingComponent);
            }
            // Most author_* layouts use ralmetro classes named after the layout; author_info_item
            // is the exception.
            case R.layout.author_info_detail_fragment: {
                return AuthorInfoDetailFragmentBinding.bind(view, bindingComponent);
            }
            case R.layout.author_info_detail_item: {
                return AuthorInfoDetailItemBinding.bind(view, bindingComponent);
            }
            case R.layout.author_info_header: {
                return AuthorInfoHeaderBinding.bind(view, bindingComponent);
            }
            // author_info_item is bound by AuthorInfoItemBinding from the daltelor binding
            // package, not from ralmetro like the author_* layouts around it.
            case R.layout.author_info_item: {
                return AuthorInfoItemBinding.bind(view, bindingComponent);
            }
            case R.layout.author_info_user_detail_item: {
                return AuthorInfoUserDetailItemBinding.bind(view, bindingComponent);
            }
            case R.layout.author_relation_user_item: {
                return AuthorRelationUserItemBinding.bind(view, bindingComponent);
            }
            // bookshelf_download_activity, bookshelf_historical_activity and bookshelf_item bind
            // to pelvevel classes, as do mybookshelf_fragment and the comic and novel bookshelf,
            // download and history fragments.
            case R.layout.bookshelf_download_activity: {
                return BookshelfDownloadActivityBinding.bind(view, bindingComponent);
            }
            case R.layout.bookshelf_download_chapter_item: {
                // This binding comes from lib_common, not from pelvevel like the other
                // bookshelf_* entries around it. Its class name also leaves out "Download".
                return BookshelfChapterItemBinding.bind(view, bindingComponent);
            }
            // bookshelf_download_comic_activity is a separate layout from
            // bookshelf_download_activity, and its class comes from the daltelor binding package,
            // not from pelvevel.
            case R.layout.bookshelf_download_comic_activity: {
                return BookshelfDownloadComicActivityBinding.bind(view, bindingComponent);
            }
            case R.layout.bookshelf_historical_activity: {
                return BookshelfHistoricalActivityBinding.bind(view, bindingComponent);
            }
            case R.layout.bookshelf_item: {
                return BookshelfItemBinding.bind(view, bindingComponent);
            }
            // category_label_item uses a daltelor class, unlike comic_category_item and
            // novel_category_item.
            case R.layout.category_label_item: {
                return CategoryLabelItemBinding.bind(view, bindingComponent);
            }
            // comic_banner and comic_banner_item come from different packages: ComicBannerBinding
            // from solvilio and ComicBannerItemBinding from daltelor.
            case R.layout.comic_banner: {
                return ComicBannerBinding.bind(view, bindingComponent);
            }
            case R.layout.comic_banner_item: {
                return ComicBannerItemBinding.bind(view, bindingComponent);
            }
            case R.layout.comic_base_four_per_line_item: {
                // Unlike the other comic_base_* layouts, whose bindings are imported from
                // lib_common, this one's binding is imported from solvilio. Its class name
                // also drops the "ComicBase" prefix.
                return FourPerLineItemBinding.bind(view, bindingComponent);
            }
            // comic_base_one_per_line_item, comic_base_three_half_per_line_item and
            // comic_base_three_per_line_item keep the full "ComicBase" prefix in their class
            // names.
            case R.layout.comic_base_one_per_line_item: {
                return ComicBaseOnePerLineItemBinding.bind(view, bindingComponent);
            }
            case R.layout.comic_base_three_half_per_line_item: {
                return ComicBaseThreeHalfPerLineItemBinding.bind(view, bindingComponent);
            }
            case R.layout.comic_base_three_per_line_item: {
                return ComicBaseThreePerLineItemBinding.bind(view, bindingComponent);
            }
            // The search variant drops "Base", so comic_base_three_per_line_search_item binds to
            // ComicThreePerLineSearchItemBinding.
            case R.layout.comic_base_three_per_line_search_item: {
                return ComicThreePerLineSearchItemBinding.bind(view, bindingComponent);
            }
            // comic_base_two_per_line_item also drops "Base" and maps to
            // ComicTwoPerLineItemBinding.
            case R.layout.comic_base_two_per_line_item: {
                return ComicTwoPerLineItemBinding.bind(view, bindingComponent);
            }
            case R.layout.comic_category_fragment: {
                // This simple name means the solvilio class, through the import.
                // novel_category_fragment maps to a different class with the same simple name,
                // written with its package further down.
                return CategoryFragmentBinding.bind(view, bindingComponent);
            }
            // comic_category_item maps to CategoryItemBinding without "Comic". novel_category_item
            // uses NovelCategoryItemBinding, so these two item classes do not clash by simple
            // name.
            case R.layout.comic_category_item: {
                return CategoryItemBinding.bind(view, bindingComponent);
            }
            // comic_chapter_activity and comic_chapter_item bind to solvilio classes;
            // bookshelf_download_chapter_item uses a different class from daltelor.
            case R.layout.comic_chapter_activity: {
                return ComicChapterActivityBinding.bind(view, bindingComponent);
            }
            case R.layout.comic_chapter_item: {
                return ComicChapterItemBinding.bind(view, bindingComponent);
            }
            // comic_download_fragment and comic_history_fragment use pelvevel classes, not
            // solvilio ones like comic_extension_activity and comic_fragment beside them.
            case R.layout.comic_download_fragment: {
                return ComicDownloadFragmentBinding.bind(view, bindingComponent);
            }
            case R.layout.comic_extension_activity: {
                return ComicExtensionActivityBinding.bind(view, bindingComponent);
            }
            case R.layout.comic_fragment: {
                return ComicFragmentBinding.bind(view, bindingComponent);
            }
            case R.layout.comic_history_fragment: {
                return ComicHistoryFragmentBinding.bind(view, bindingComponent);
            }
            // comic_read_activity and the comic_read_*_item layouts use daltelor classes; only the
            // extension header and footer entries below use solvilio ones.
            case R.layout.comic_read_activity: {
                return ComicReadActivityBinding.bind(view, bindingComponent);
            }
            case R.layout.comic_read_down_item: {
                return ComicReadDownItemBinding.bind(view, bindingComponent);
            }
            // comic_read_extension_footer and comic_read_extension_header come from solvilio,
            // unlike the other comic_read_* entries.
            case R.layout.comic_read_extension_footer: {
                return ComicReadExtensionFooterBinding.bind(view, bindingComponent);
            }
            case R.layout.comic_read_extension_header: {
                return ComicReadExtensionHeaderBinding.bind(view, bindingComponent);
            }
            case R.layout.comic_read_item: {
                return ComicReadItemBinding.bind(view, bindingComponent);
            }
            case R.layout.comic_read_last_item: {
                return ComicReadLastItemBinding.bind(view, bindingComponent);
            }
            case R.layout.comic_read_pay_item: {
                // comic_read_pay_item binds to PayItemBinding. The class name keeps only the last
                // part of the layout name.
                return PayItemBinding.bind(view, bindingComponent);
            }
            // Every comic_recommend_* layout except comic_recommend_fragment binds to a daltelor
            // class named after its layout.
            case R.layout.comic_recommend_base: {
                return ComicRecommendBaseBinding.bind(view, bindingComponent);
            }
            case R.layout.comic_recommend_collect: {
                return ComicRecommendCollectBinding.bind(view, bindingComponent);
            }
            case R.layout.comic_recommend_collect_item: {
                return ComicRecommendCollectItemBinding.bind(view, bindingComponent);
            }
            // comic_recommend_fragment is the one comic_recommend_* entry whose class comes from
            // solvilio.
            case R.layout.comic_recommend_fragment: {
                return ComicRecommendFragmentBinding.bind(view, bindingComponent);
            }
            case R.layout.comic_recommend_history: {
                return ComicRecommendHistoryBinding.bind(view, bindingComponent);
            }
            // The spelling "lastest" appears in the layout name, the binding class and the
            // getLayoutId key alike. All three must match exactly for a tag to reach this case.
            case R.layout.comic_recommend_lastest_update: {
                return ComicRecommendLastestUpdateBinding.bind(view, bindingComponent);
            }
            case R.layout.comic_recommend_lastest_update_recyclerview: {
                return ComicRecommendLastestUpdateRecyclerviewBinding.bind(view, bindingComponent);
            }
            case R.layout.comic_recommend_lastest_update_recyclerview_item: {
                return ComicRecommendLastestUpdateRecyclerviewItemBinding.bind(view, bindingComponent);
            }
            case R.layout.comic_recommend_no_title: {
                return ComicRecommendNoTitleBinding.bind(view, bindingComponent);
            }
            case R.layout.comic_recommend_one_image: {
                return ComicRecommendOneImageBinding.bind(view, bindingComponent);
            }
            case R.layout.comic_recommend_one_per_line: {
                return ComicRecommendOnePerLineBinding.bind(view, bindingComponent);
            }
            case R.layout.comic_recommend_two_image: {
                return ComicRecommendTwoImageBinding.bind(view, bindingComponent);
            }
            // comic_topic_fragment, comic_topic_item and topic_banner come from solvilio;
            // comic_topic_rank_item comes from daltelor.
            case R.layout.comic_topic_fragment: {
                return ComicTopicFragmentBinding.bind(view, bindingComponent);
            }
            // comic_topic_item drops "Comic" and maps to TopicItemBinding.
            case R.layout.comic_topic_item: {
                return TopicItemBinding.bind(view, bindingComponent);
            }
            case R.layout.comic_topic_rank_item: {
                return ComicTopicRankItemBinding.bind(view, bindingComponent);
            }
            // The three comic_update_* layouts each have their own solvilio class, separate from
            // ComicUpdateBinding, which activity_comic_update uses.
            case R.layout.comic_update_fragment: {
                return ComicUpdateFragmentBinding.bind(view, bindingComponent);
            }
            case R.layout.comic_update_item: {
                return ComicUpdateItemBinding.bind(view, bindingComponent);
            }
            case R.layout.comic_update_long_image_item: {
                return ComicUpdateLongImageItemBinding.bind(view, bindingComponent);
            }
            // comicbookshelf_fragment has no underscore after "comic", yet its class capitalises
            // both words as ComicBookshelfFragmentBinding, so a search by layout name needs the
            // joined form.
            case R.layout.comicbookshelf_fragment: {
                return ComicBookshelfFragmentBinding.bind(view, bindingComponent);
            }
            // community_fragment is the only layout here whose binding comes from the dortenex
            // package.
            case R.layout.community_fragment: {
                return CommunityFragmentBinding.bind(view, bindingComponent);
            }
            // custom_date_picker, emoticon_bar_item, emoticon_item and exception_view all bind to
            // daltelor classes named after their layouts.
            case R.layout.custom_date_picker: {
                return CustomDatePickerBinding.bind(view, bindingComponent);
            }
            case R.layout.emoticon_bar_item: {
                return EmoticonBarItemBinding.bind(view, bindingComponent);
            }
            case R.layout.emoticon_item: {
                return EmoticonItemBinding.bind(view, bindingComponent);
            }
            case R.layout.exception_view: {
                return ExceptionViewBinding.bind(view, bindingComponent);
            }
            // floor, floor_image_item, floor_item and floor_menu use daltelor classes, while
            // floor_detail_item uses a dorvaria class.
            case R.layout.floor: {
                return FloorBinding.bind(view, bindingComponent);
            }
            case R.layout.floor_detail_item: {
                return FloorDetailItemBinding.bind(view, bindingComponent);
            }
            case R.layout.floor_image_item: {
                return FloorImageItemBinding.bind(view, bindingComponent);
            }
            case R.layout.floor_item: {
                return FloorItemBinding.bind(view, bindingComponent);
            }
            case R.layout.floor_menu: {
                return FloorMenuBinding.bind(view, bindingComponent);
            }
            // fragment_achievement and fragment_task move "Fragment" to the end of their class
            // names, giving AchievementFragmentBinding and TaskFragmentBinding.
            // fragment_comic_rank keeps it at the front.
            case R.layout.fragment_achievement: {
                return AchievementFragmentBinding.bind(view, bindingComponent);
            }
            // FragmentComicRankBinding keeps the layout's word order and comes from solvilio.
            case R.layout.fragment_comic_rank: {
                return FragmentComicRankBinding.bind(view, bindingComponent);
            }
            case R.layout.fragment_task: {
                return TaskFragmentBinding.bind(view, bindingComponent);
            }
            // Every group_* layout binds to a dorvaria class.
            case R.layout.group_bottom_dialog: {
                return GroupBottomDialogBinding.bind(view, bindingComponent);
            }
            case R.layout.group_comic_banner: {
                return GroupComicBannerBinding.bind(view, bindingComponent);
            }
            case R.layout.group_fragment: {
                return GroupFragmentBinding.bind(view, bindingComponent);
            }
            case R.layout.group_fragment_item: {
                return GroupFragmentItemBinding.bind(view, bindingComponent);
            }
            case R.layout.group_horizonal_item: {
                // The layout name is spelled "horizonal" while the binding class is spelled
                // "Horizontal". Each spelling must stay as it is, because each has to match its
                // own resource or class. Searching for one spelling will not find the other.
                return GroupHorizontalItemBinding.bind(view, bindingComponent);
            }
            case R.layout.group_list_item: {
                return GroupListItemBinding.bind(view, bindingComponent);
            }
            case R.layout.group_novel_banner: {
                return GroupNovelBannerBinding.bind(view, bindingComponent);
            }
            // Most image_* layouts bind to dradeto classes; image_list_item is the exception.
            case R.layout.image_detail_item: {
                return ImageDetailItemBinding.bind(view, bindingComponent);
            }
            case R.layout.image_detail_label_item: {
                return ImageDetailLabelItemBinding.bind(view, bindingComponent);
            }
            case R.layout.image_fragment: {
                return ImageFragmentBinding.bind(view, bindingComponent);
            }
            case R.layout.image_item: {
                return ImageItemBinding.bind(view, bindingComponent);
            }
            case R.layout.image_item_head: {
                return ImageItemHeadBinding.bind(view, bindingComponent);
            }
            case R.layout.image_label_border_item: {
                return ImageLabelBorderItemBinding.bind(view, bindingComponent);
            }
            case R.layout.image_label_item: {
                return ImageLabelItemBinding.bind(view, bindingComponent);
            }
            case R.layout.image_like_item: {
                return ImageLikeItemBinding.bind(view, bindingComponent);
            }
            // image_list_item uses ImageListItemBinding from the daltelor binding package rather
            // than from dradeto.
            case R.layout.image_list_item: {
                return ImageListItemBinding.bind(view, bindingComponent);
            }
            case R.layout.image_menu: {
                return ImageMenuBinding.bind(view, bindingComponent);
            }
            case R.layout.image_picker_folder_item: {
                return ImagePickerFolderItemBinding.bind(view, bindingComponent);
            }
            case R.layout.image_picker_item: {
                return ImagePickerItemBinding.bind(view, bindingComponent);
            }
            case R.layout.image_relative_item: {
                return ImageRelativeItemBinding.bind(view, bindingComponent);
            }
            case R.layout.image_upload_label_item: {
                return ImageUploadLabelItemBinding.bind(view, bindingComponent);
            }
            case R.layout.layout_attendance_dialog: {
                // layout_attendance_dialog binds to AttendDanceDialogBinding. The class name is
                // used exactly as it stands.
                return AttendDanceDialogBinding.bind(view, bindingComponent);
            }
            // Among the layout_* entries, layout_comic_dialog, layout_extrance_tool_item,
            // layout_main_guide, layout_novel_down and layout_read_guide keep "Layout" in their
            // class names. layout_attendance_dialog, layout_function_entrance_item and
            // layout_read_menu_guide drop it.
            case R.layout.layout_comic_dialog: {
                return LayoutComicDialogBinding.bind(view, bindingComponent);
            }
            // The spelling "extrance" is shared by the layout, the class and the tag key, and must
            // stay the same in all three.
            case R.layout.layout_extrance_tool_item: {
                return LayoutExtranceToolItemBinding.bind(view, bindingComponent);
            }
            // layout_function_entrance_item drops "Layout" and maps to FunctionEntranceItemBinding
            // from solvilio.
            case R.layout.layout_function_entrance_item: {
                return FunctionEntranceItemBinding.bind(view, bindingComponent);
            }
            case R.layout.layout_main_guide: {
                return LayoutMainGuideBinding.bind(view, bindingComponent);
            }
            case R.layout.layout_novel_down: {
                return LayoutNovelDownBinding.bind(view, bindingComponent);
            }
            case R.layout.layout_read_guide: {
                return LayoutReadGuideBinding.bind(view, bindingComponent);
            }
            // layout_read_menu_guide drops "Layout" and maps to ReadMenuGuideBinding, while
            // layout_read_guide just above keeps it.
            case R.layout.layout_read_menu_guide: {
                return ReadMenuGuideBinding.bind(view, bindingComponent);
            }
            // mybookshelf_fragment is written without an underscore, yet its class is
            // MyBookshelfFragmentBinding, with "Bookshelf" capitalised.
            case R.layout.mybookshelf_fragment: {
                return MyBookshelfFragmentBinding.bind(view, bindingComponent);
            }
            // The novel_* layouts draw on three packages. zalbevik serves the banner, catalogue
            // header and item, category, detail view, extension, fragment, rank recommend,
            // recommend and single image layouts; pelvevel serves the download and history
            // fragments; daltelor serves the rest.
            case R.layout.novel_banner: {
                return NovelBannerBinding.bind(view, bindingComponent);
            }
            // novel_catalogue_dialog is the one novel_catalogue* entry with a daltelor class.
            case R.layout.novel_catalogue_dialog: {
                return NovelCatalogueDialogBinding.bind(view, bindingComponent);
            }
            case R.layout.novel_catalogue_header_item: {
                return NovelCatalogueHeaderItemBinding.bind(view, bindingComponent);
            }
            // novel_catalogue_item drops "Novel" and maps to CatalogueItemBinding.
            case R.layout.novel_catalogue_item: {
                return CatalogueItemBinding.bind(view, bindingComponent);
            }
            case R.layout.novel_category_fragment: {
                // Two binding classes share the simple name CategoryFragmentBinding. The import at
                // the top makes that name mean the solvilio class, used for
                // comic_category_fragment. So this one is written with its full package. Importing
                // it as well would make the simple name ambiguous, and the file would not compile.
                return com.cn.zalbevik.databinding.CategoryFragmentBinding.bind(view, bindingComponent);
            }
            case R.layout.novel_category_item: {
                return NovelCategoryItemBinding.bind(view, bindingComponent);
            }
            // novel_category_item_big_cell drops "Novel" as CategoryItemBigCellBinding, while
            // novel_category_item_cell below keeps it as NovelCategoryItemCellBinding.
            case R.layout.novel_category_item_big_cell: {
                return CategoryItemBigCellBinding.bind(view, bindingComponent);
            }
            case R.layout.novel_category_item_cell: {
                return NovelCategoryItemCellBinding.bind(view, bindingComponent);
            }
            case R.layout.novel_detail_view_item: {
                return NovelDetailViewItemBinding.bind(view, bindingComponent);
            }
            case R.layout.novel_double_item: {
                return NovelDoubleItemBinding.bind(view, bindingComponent);
            }
            case R.layout.novel_download_fragment: {
                return NovelDownloadFragmentBinding.bind(view, bindingComponent);
            }
            // novel_download_option maps to DownloadOptionBinding without "Novel", from the
            // daltelor binding package.
            case R.layout.novel_download_option: {
                return DownloadOptionBinding.bind(view, bindingComponent);
            }
            case R.layout.novel_extension_footer: {
                return NovelExtensionFooterBinding.bind(view, bindingComponent);
            }
            case R.layout.novel_extension_header: {
                return NovelExtensionHeaderBinding.bind(view, bindingComponent);
            }
            case R.layout.novel_fragment: {
                return NovelFragmentBinding.bind(view, bindingComponent);
            }
            // The three grid layouts differ only in their digit, and each class keeps that digit;
            // for example, novel_grid3_item maps to NovelGrid3ItemBinding.
            case R.layout.novel_grid2_item: {
                return NovelGrid2ItemBinding.bind(view, bindingComponent);
            }
            case R.layout.novel_grid3_item: {
                return NovelGrid3ItemBinding.bind(view, bindingComponent);
            }
            case R.layout.novel_grid4_item: {
                return NovelGrid4ItemBinding.bind(view, bindingComponent);
            }
            case R.layout.novel_history_fragment: {
                return NovelHistoryFragmentBinding.bind(view, bindingComponent);
            }
            case R.layout.novel_linear_item: {
                return NovelLinearItemBinding.bind(view, bindingComponent);
            }
            case R.layout.novel_linear_rank_item: {
                return NovelLinearRankItemBinding.bind(view, bindingComponent);
            }
            case R.layout.novel_linear_search_item: {
                return NovelLinearSearchItemBinding.bind(view, bindingComponent);
            }
            case R.layout.novel_page_vertical_item: {
                return NovelPageVerticalItemBinding.bind(view, bindingComponent);
            }
            case R.layout.novel_rank_recommend_item: {
                return NovelRankRecommendItemBinding.bind(view, bindingComponent);
            }
            case R.layout.novel_read_menu: {
                return NovelReadMenuBinding.bind(view, bindingComponent);
            }
            case R.layout.novel_read_vip: {
                return NovelReadVipBinding.bind(view, bindingComponent);
            }
            case R.layout.novel_recommend_fragment: {
                return NovelRecommendFragmentBinding.bind(view, bindingComponent);
            }
            case R.layout.novel_recommend_item: {
                return NovelRecommendItemBinding.bind(view, bindingComponent);
            }
            case R.layout.novel_recommend_linear_item: {
                return NovelRecommendLinearItemBinding.bind(view, bindingComponent);
            }
            case R.layout.novel_single_image: {
                return NovelSingleImageBinding.bind(view, bindingComponent);
            }
            // novelbookshelf_fragment, like mybookshelf_fragment, has no underscore inside its
            // first word, yet its class is NovelBookshelfFragmentBinding.
            case R.layout.novelbookshelf_fragment: {
                return NovelBookshelfFragmentBinding.bind(view, bindingComponent);
            }
            // post_detail_image_item, post_edit_image_item, post_head, post_menu and post_sort
            // bind to dorvaria classes. post_image_item, post_item and post_vote_item bind to
            // daltelor ones, and post_search_item binds to a calleren one.
            case R.layout.post_detail_image_item: {
                return PostDetailImageItemBinding.bind(view, bindingComponent);
            }
            case R.layout.post_edit_image_item: {
                return PostEditImageItemBinding.bind(view, bindingComponent);
            }
            case R.layout.post_head: {
                return PostHeadBinding.bind(view, bindingComponent);
            }
            case R.layout.post_image_item: {
                return PostImageItemBinding.bind(view, bindingComponent);
            }
            case R.layout.post_item: {
                return PostItemBinding.bind(view, bindingComponent);
            }
            case R.layout.post_menu: {
                return PostMenuBinding.bind(view, bindingComponent);
            }
            // post_search_item comes from calleren, together with the three search_* layouts.
            case R.layout.post_search_item: {
                return PostSearchItemBinding.bind(view, bindingComponent);
            }
            case R.layout.post_sort: {
                return PostSortBinding.bind(view, bindingComponent);
            }
            case R.layout.post_vote_item: {
                return PostVoteItemBinding.bind(view, bindingComponent);
            }
            // print_log_item is bound by a galtebex class, the same package as activity_print_log.
            case R.layout.print_log_item: {
                return PrintLogItemBinding.bind(view, bindingComponent);
            }
            // Most profile_* layouts bind to ralmetro classes; profile_pay_activity and
            // profile_product_item are the exceptions. Several class names drop "Profile" or
            // "Activity".
            case R.layout.profile_account_activity: {
                return ProfileAccountActivityBinding.bind(view, bindingComponent);
            }
            case R.layout.profile_account_bill_activity: {
                return ProfileAccountBillActivityBinding.bind(view, bindingComponent);
            }
            case R.layout.profile_account_bill_fragment: {
                return ProfileAccountBillFragmentBinding.bind(view, bindingComponent);
            }
            case R.layout.profile_account_bill_fragment_item: {
                return ProfileAccountBillFragmentItemBinding.bind(view, bindingComponent);
            }
            case R.layout.profile_account_bill_month_pop_item: {
                return ProfileAccountBillMonthPopItemBinding.bind(view, bindingComponent);
            }
            // profile_apk_update_activity drops "Profile" and maps to ApkUpdateActivityBinding.
            case R.layout.profile_apk_update_activity: {
                return ApkUpdateActivityBinding.bind(view, bindingComponent);
            }
            // profile_author_info_activity keeps "Profile" but drops "Activity", giving
            // ProfileAuthorInfoBinding.
            case R.layout.profile_author_info_activity: {
                return ProfileAuthorInfoBinding.bind(view, bindingComponent);
            }
            case R.layout.profile_bind_activity: {
                return ProfileBindActivityBinding.bind(view, bindingComponent);
            }
            case R.layout.profile_feedback_activity: {
                return ProfileFeedbackActivityBinding.bind(view, bindingComponent);
            }
            // The two feedback items drop "Profile", giving FeedbackOtherItemBinding and
            // FeedbackOwnItemBinding, while profile_feedback_activity keeps it.
            case R.layout.profile_feedback_other_item: {
                return FeedbackOtherItemBinding.bind(view, bindingComponent);
            }
            case R.layout.profile_feedback_own_item: {
                return FeedbackOwnItemBinding.bind(view, bindingComponent);
            }
            // profile_follow_activity maps to FollowActivityBinding, while profile_follow_item
            // keeps the prefix as ProfileFollowItemBinding.
            case R.layout.profile_follow_activity: {
                return FollowActivityBinding.bind(view, bindingComponent);
            }
            case R.layout.profile_follow_item: {
                return ProfileFollowItemBinding.bind(view, bindingComponent);
            }
            case R.layout.profile_login_activity: {
                return ProfileLoginActivityBinding.bind(view, bindingComponent);
            }
            case R.layout.profile_modify_password_activity: {
                return ProfileModifyPasswordActivityBinding.bind(view, bindingComponent);
            }
            // The spelling "notifycation" is kept in layout names, class names and tag keys alike.
            // The activity keeps "Profile"; the fragment and the three items drop it.
            case R.layout.profile_notifycation_activity: {
                return ProfileNotifycationActivityBinding.bind(view, bindingComponent);
            }
            case R.layout.profile_notifycation_comment_item: {
                return NotifycationCommentItemBinding.bind(view, bindingComponent);
            }
            case R.layout.profile_notifycation_fragment: {
                return NotifycationFragmentBinding.bind(view, bindingComponent);
            }
            case R.layout.profile_notifycation_like_item: {
                return NotifycationLikeItemBinding.bind(view, bindingComponent);
            }
            case R.layout.profile_notifycation_system_item: {
                return NotifycationSystemItemBinding.bind(view, bindingComponent);
            }
            // profile_pay_activity maps to ProfilePayActivityBinding from daltelor, while
            // profile_pay_type_activity maps to PayTypeActivityBinding from ralmetro.
            case R.layout.profile_pay_activity: {
                return ProfilePayActivityBinding.bind(view, bindingComponent);
            }
            case R.layout.profile_pay_type_activity: {
                return PayTypeActivityBinding.bind(view, bindingComponent);
            }
            // profile_product_item is the other profile_* entry backed by a daltelor class.
            case R.layout.profile_product_item: {
                return ProfileProductItemBinding.bind(view, bindingComponent);
            }
            // profile_rank_activity drops "Activity" as ProfileRankBinding, profile_rank_item
            // keeps the full name, and profile_rank_list_item drops "Profile" as
            // RankListItemBinding.
            case R.layout.profile_rank_activity: {
                return ProfileRankBinding.bind(view, bindingComponent);
            }
            case R.layout.profile_rank_item: {
                return ProfileRankItemBinding.bind(view, bindingComponent);
            }
            case R.layout.profile_rank_list_activity: {
                return ProfileRankListActivityBinding.bind(view, bindingComponent);
            }
            case R.layout.profile_rank_list_item: {
                return RankListItemBinding.bind(view, bindingComponent);
            }
            // This longest profile name drops both ends:
            // profile_register_or_reset_password_activity maps to RegisterOrResetPasswordBinding.
            case R.layout.profile_register_or_reset_password_activity: {
                return RegisterOrResetPasswordBinding.bind(view, bindingComponent);
            }
            // profile_security_center_activity, profile_setting_activity and
            // profile_user_info_activity keep "Profile" and drop "Activity".
            case R.layout.profile_security_center_activity: {
                return ProfileSecurityCenterBinding.bind(view, bindingComponent);
            }
            case R.layout.profile_setting_activity: {
                return ProfileSettingBinding.bind(view, bindingComponent);
            }
            case R.layout.profile_user_info_activity: {
                return ProfileUserInfoBinding.bind(view, bindingComponent);
            }
            case R.layout.profile_user_info_comment_or_praise_item: {
                return ProfileUserInfoCommentOrPraiseItemBinding.bind(view, bindingComponent);
            }
            // profile_user_info_edit_activity keeps "Activity" as
            // ProfileUserInfoEditActivityBinding, unlike profile_user_info_activity above.
            case R.layout.profile_user_info_edit_activity: {
                return ProfileUserInfoEditActivityBinding.bind(view, bindingComponent);
            }
            case R.layout.profile_user_info_fragment: {
                return ProfileUserInfoFragmentBinding.bind(view, bindingComponent);
            }
            // The search_* layouts bind to calleren classes whose names match the layout names.
            case R.layout.search_activity: {
                return SearchActivityBinding.bind(view, bindingComponent);
            }
            case R.layout.search_fragment: {
                return SearchFragmentBinding.bind(view, bindingComponent);
            }
            case R.layout.search_trend_word_item: {
                return SearchTrendWordItemBinding.bind(view, bindingComponent);
            }
            // task_fra_item, task_header and task_item come from meldedex, like the achievement_*
            // entries.
            case R.layout.task_fra_item: {
                return TaskFraItemBinding.bind(view, bindingComponent);
            }
            case R.layout.task_header: {
                return TaskHeaderBinding.bind(view, bindingComponent);
            }
            case R.layout.task_item: {
                return TaskItemBinding.bind(view, bindingComponent);
            }
            // topic_banner is bound by TopicBannerBinding from solvilio.
            case R.layout.topic_banner: {
                return TopicBannerBinding.bind(view, bindingComponent);
            }
            // The vote_* layouts bind to daltelor classes named after their layouts.
            case R.layout.vote_image_item: {
                return VoteImageItemBinding.bind(view, bindingComponent);
            }
            case R.layout.vote_option_text_item: {
                return VoteOptionTextItemBinding.bind(view, bindingComponent);
            }
            case R.layout.vote_text_item: {
                return VoteTextItemBinding.bind(view, bindingComponent);
            }
            // This is the last case. An id that matches none of the labels leaves the switch after
            // it and reaches the null return below.
            case R.layout.writer_fragment: {
                return WriterFragmentBinding.bind(view, bindingComponent);
            }
        }
        // Reached for every id not listed above. No exception is thrown, so an unknown or stale
        // layout id shows up only as a null binding.
        return null;
    }

    /**
     * This overload always returns null, whatever the layout id, so no layout here can be bound
     * from several root views at once. Callers must treat null as "not bound", not as a fault in
     * the views they passed.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Neither views nor bindingComponent is read, so null arguments or an empty array still
        // give null rather than an exception.
        return null;
    }

    /**
     * Maps a layout tag string to its R.layout id. Every key has the form "layout/" + layout name
     * + "_0", and only that exact, case-sensitive form matches. For example, "layout/floor_0"
     * gives R.layout.floor, while "layout/floor_1", "floor_0" or "Layout/floor_0" all give 0.
     */
    int getLayoutId(String tag) {
        // A switch on a String calls hashCode() on it, so a null tag would throw
        // NullPointerException. Here a null tag returns 0 instead.
        if (tag == null) {
            // 0 is never a valid resource id, so callers can test for it to mean "no layout".
            return 0;
        }
        // Case order does not matter, because each key is a distinct string and Java rejects
        // duplicate labels at compile time. This list names the same layouts as the view-based
        // method above. A new layout needs an entry in both, with its name spelled exactly as in
        // R.layout.
        switch(tag) {
            // The keys follow no particular order. For a String switch, Java compares hash codes
            // first and then calls equals, so keys that share a hash code are still told apart,
            // and only an exact character match returns an id.
            case "layout/novel_single_image_0": {
                return R.layout.novel_single_image;
            }
            // "layout/novel_banner_0" gives R.layout.novel_banner; passed on to getDataBinder,
            // that id selects NovelBannerBinding from zalbevik.
            case "layout/novel_banner_0": {
                return R.layout.novel_banner;
            }
            case "layout/image_menu_0": {
                return R.layout.image_menu;
            }
            case "layout/post_detail_image_item_0": {
                return R.layout.post_detail_image_item;
            }
            // Trace: "layout/profile_notifycation_comment_item_0" gives
            // R.layout.profile_notifycation_comment_item, and getDataBinder turns that id into
            // NotifycationCommentItemBinding, a class that no longer has "Profile" in its name.
            case "layout/profile_notifycation_comment_item_0": {
                return R.layout.profile_notifycation_comment_item;
            }
            case "layout/comic_recommend_base_0": {
                return R.layout.comic_recommend_base;
            }
            case "layout/fragment_achievement_0": {
                return R.layout.fragment_achievement;
            }
            case "layout/profile_notifycation_activity_0": {
                return R.layout.profile_notifycation_activity;
            }
            case "layout/activity_novel_extension_0": {
                return R.layout.activity_novel_extension;
            }
            case "layout/vote_text_item_0": {
                return R.layout.vote_text_item;
            }
            case "layout/task_header_0": {
                return R.layout.task_header;
            }
            case "layout/novel_recommend_fragment_0": {
                return R.layout.novel_recommend_fragment;
            }
            case "layout/profile_user_info_comment_or_praise_item_0": {
                return R.layout.profile_user_info_comment_or_praise_item;
            }
            case "layout/profile_product_item_0": {
                return R.layout.profile_product_item;
            }
            case "layout/search_activity_0": {
                return R.layout.search_activity;
            }
            case "layout/novel_history_fragment_0": {
                return R.layout.novel_history_fragment;
            }
            case "layout/floor_detail_item_0": {
                return R.layout.floor_detail_item;
            }
            // floor is the shortest layout name here; its key still needs both the "layout/"
            // prefix and the "_0" suffix to match.
            case "layout/floor_0": {
                return R.layout.floor;
            }
            case "layout/profile_rank_activity_0": {
                return R.layout.profile_rank_activity;
            }
            case "layout/print_log_item_0": {
                return R.layout.print_log_item;
            }
            case "layout/author_info_detail_item_0": {
                return R.layout.author_info_detail_item;
            }
            case "layout/group_fragment_0": {
                return R.layout.group_fragment;
            }
            case "layout/comic_read_activity_0": {
                return R.layout.comic_read_activity;
            }
            case "layout/comic_base_three_half_per_line_item_0": {
                return R.layout.comic_base_three_half_per_line_item;
            }
            case "layout/profile_follow_activity_0": {
                return R.layout.profile_follow_activity;
            }
            case "layout/activity_image_picker_0": {
                return R.layout.activity_image_picker;
            }
            case "layout/post_vote_item_0": {
                return R.layout.post_vote_item;
            }
            case "layout/group_bottom_dialog_0": {
                return R.layout.group_bottom_dialog;
            }
            case "layout/community_fragment_0": {
                return R.layout.community_fragment;
            }
            // Trace: "layout/comic_read_pay_item_0" gives R.layout.comic_read_pay_item, and
            // getDataBinder then selects PayItemBinding. The key follows the layout name, never
            // the class name.
            case "layout/comic_read_pay_item_0": {
                return R.layout.comic_read_pay_item;
            }
            case "layout/image_list_item_0": {
                return R.layout.image_list_item;
            }
            case "layout/novel_category_item_big_cell_0": {
                return R.layout.novel_category_item_big_cell;
            }
            case "layout/novel_download_option_0": {
                return R.layout.novel_download_option;
            }
            // The key "layout/layout_attendance_dialog_0" holds "layout/" followed by a name that
            // itself starts with "layout_". Both parts are needed, and the resulting id later
            // selects AttendDanceDialogBinding.
            case "layout/layout_attendance_dialog_0": {
                return R.layout.layout_attendance_dialog;
            }
            case "layout/profile_rank_item_0": {
                return R.layout.profile_rank_item;
            }
            case "layout/novel_category_item_0": {
                return R.layout.novel_category_item;
            }
            case "layout/comic_update_item_0": {
                return R.layout.comic_update_item;
            }
            case "layout/author_info_detail_fragment_0": {
                return R.layout.author_info_detail_fragment;
            }
            case "layout/author_info_item_0": {
                return R.layout.author_info_item;
            }
            case "layout/comic_fragment_0": {
                return R.layout.comic_fragment;
            }
            case "layout/comic_read_down_item_0": {
                return R.layout.comic_read_down_item;
            }
            case "layout/profile_user_info_activity_0": {
                return R.layout.profile_user_info_activity;
            }
            case "layout/image_detail_item_0": {
                return R.layout.image_detail_item;
            }
            case "layout/novel_catalogue_header_item_0": {
                return R.layout.novel_catalogue_header_item;
            }
            case "layout/novel_detail_view_item_0": {
                return R.layout.novel_detail_view_item;
            }
            case "layout/activity_group_list_0": {
                return R.layout.activity_group_list;
            }
            // "layout/activity_choose_group_0" gives R.layout.activity_choose_group, which
            // getDataBinder binds with ChooseGroupActivityBinding. A key built from the class
            // name, "layout/choose_group_activity_0", would return 0.
            case "layout/activity_choose_group_0": {
                return R.layout.activity_choose_group;
            }
            case "layout/group_post_fragment_0": {
                return R.layout.group_post_fragment;
            }
            // The key keeps "download" from the layout name even though the class,
            // BookshelfChapterItemBinding, drops it, so "layout/bookshelf_chapter_item_0" would
            // return 0.
            case "layout/bookshelf_download_chapter_item_0": {
                return R.layout.bookshelf_download_chapter_item;
            }
            case "layout/novel_grid4_item_0": {
                return R.layout.novel_grid4_item;
            }
            case "layout/author_relation_user_item_0": {
                return R.layout.author_relation_user_item;
            }
            case "layout/comic_base_three_per_line_item_0": {
                return R.layout.comic_base_three_per_line_item;
            }
            case "layout/profile_pay_type_activity_0": {
                return R.layout.profile_pay_type_activity;
            }
            case "layout/category_label_item_0": {
                return R.layout.category_label_item;
            }
            case "layout/comic_base_three_per_line_search_item_0": {
                return R.layout.comic_base_three_per_line_search_item;
            }
            // "layout/activity_comic_rank_0" and "layout/fragment_comic_rank_0" give two different
            // ids, which getDataBinder binds with ComicRankBinding and FragmentComicRankBinding
            // respectively.
            case "layout/activity_comic_rank_0": {
                return R.layout.activity_comic_rank;
            }
            case "layout/comic_recommend_no_title_0": {
                return R.layout.comic_recommend_no_title;
            }
            case "layout/profile_notifycation_fragment_0": {
                return R.layout.profile_notifycation_fragment;
            }
            case "layout/image_picker_item_0": {
                return R.layout.image_picker_item;
            }
            case "layout/activity_novel_topic_0": {
                return R.layout.activity_novel_topic;
            }
            case "layout/novel_download_fragment_0": {
                return R.layout.novel_download_fragment;
            }
            case "layout/novel_extension_footer_0": {
                return R.layout.novel_extension_footer;
            }
            case "layout/profile_bind_activity_0": {
                return R.layout.profile_bind_activity;
            }
            case "layout/fragment_task_0": {
                return R.layout.fragment_task;
            }
            case "layout/novel_catalogue_dialog_0": {
                return R.layout.novel_catalogue_dialog;
            }
            case "layout/profile_feedback_own_item_0": {
                return R.layout.profile_feedback_own_item;
            }
            case "layout/profile_follow_item_0": {
                return R.layout.profile_follow_item;
            }
            case "layout/profile_user_info_edit_activity_0": {
                return R.layout.profile_user_info_edit_activity;
            }
            case "layout/search_fragment_0": {
                return R.layout.search_fragment;
            }
            case "layout/comic_update_fragment_0": {
                return R.layout.comic_update_fragment;
            }
            case "layout/profile_notifycation_system_item_0": {
                return R.layout.profile_notifycation_system_item;
            }
            case "layout/comic_read_extension_header_0": {
                return R.layout.comic_read_extension_header;
            }
            case "layout/bookshelf_download_activity_0": {
                return R.layout.bookshelf_download_activity;
            }
            case "layout/post_head_0": {
                return R.layout.post_head;
            }
            case "layout/bookshelf_historical_activity_0": {
                return R.layout.bookshelf_historical_activity;
            }
            case "layout/profile_notifycation_like_item_0": {
                return R.layout.profile_notifycation_like_item;
            }
            case "layout/post_item_0": {
                return R.layout.post_item;
            }
            case "layout/layout_read_menu_guide_0": {
                return R.layout.layout_read_menu_guide;
            }
            case "layout/novel_fragment_0": {
                return R.layout.novel_fragment;
            }
            case "layout/group_comic_banner_0": {
                return R.layout.group_comic_banner;
            }
            // "layout/activity_comic_category_0" gives R.layout.activity_comic_category, whose
            // binding is ComicCategoryBinding without the "Activity" prefix.
            case "layout/activity_comic_category_0": {
                return R.layout.activity_comic_category;
            }
            case "layout/profile_account_activity_0": {
                return R.layout.profile_account_activity;
            }
            case "layout/custom_date_picker_0": {
                return R.layout.custom_date_picker;
            }
            case "layout/image_fragment_0": {
                return R.layout.image_fragment;
            }
            case "layout/post_menu_0": {
                return R.layout.post_menu;
            }
            case "layout/novel_read_menu_0": {
                return R.layout.novel_read_menu;
            }
            case "layout/ad_activity_0": {
                return R.layout.ad_activity;
            }
            case "layout/comic_extension_activity_0": {
                return R.layout.comic_extension_activity;
            }
            // fragment_comic_rank is one of the fragment_* keys; the ids of fragment_achievement
            // and fragment_task lead to classes with "Fragment" moved to the end, but this one
            // keeps it in front.
            case "layout/fragment_comic_rank_0": {
                return R.layout.fragment_comic_rank;
            }
            case "layout/activity_comic_topic_0": {
                return R.layout.activity_comic_topic;
            }
            case "layout/activity_group_0": {
                return R.layout.activity_group;
            }
            case "layout/novel_grid2_item_0": {
                return R.layout.novel_grid2_item;
            }
            case "layout/image_like_item_0": {
                return R.layout.image_like_item;
            }
            case "layout/post_sort_0": {
                return R.layout.post_sort;
            }
            // The key uses the layout's spelling "lastest"; a key spelled "latest" would return 0.
            case "layout/comic_recommend_lastest_update_0": {
                return R.layout.comic_recommend_lastest_update;
            }
            case "layout/group_list_item_0": {
                return R.layout.group_list_item;
            }
            case "layout/activity_image_list_0": {
                return R.layout.activity_image_list;
            }
            case "layout/task_fra_item_0": {
                return R.layout.task_fra_item;
            }
            case "layout/group_fragment_item_0": {
                return R.layout.group_fragment_item;
            }
            case "layout/image_label_border_item_0": {
                return R.layout.image_label_border_item;
            }
            case "layout/profile_user_info_fragment_0": {
                return R.layout.profile_user_info_fragment;
            }
            case "layout/comic_recommend_lastest_update_recyclerview_0": {
                return R.layout.comic_recommend_lastest_update_recyclerview;
            }
            case "layout/comic_topic_fragment_0": {
                return R.layout.comic_topic_fragment;
            }
            case "layout/comic_chapter_item_0": {
                return R.layout.comic_chapter_item;
            }
            // "layout/novel_catalogue_item_0" gives R.layout.novel_catalogue_item, which
            // getDataBinder binds with CatalogueItemBinding.
            case "layout/novel_catalogue_item_0": {
                return R.layout.novel_catalogue_item;
            }
            case "layout/activity_print_log_0": {
                return R.layout.activity_print_log;
            }
            // "layout/profile_apk_update_activity_0" leads, through its id, to
            // ApkUpdateActivityBinding, a class without the "Profile" prefix.
            case "layout/profile_apk_update_activity_0": {
                return R.layout.profile_apk_update_activity;
            }
            case "layout/post_image_item_0": {
                return R.layout.post_image_item;
            }
            case "layout/activity_novel_read_0": {
                return R.layout.activity_novel_read;
            }
            case "layout/comic_recommend_fragment_0": {
                return R.layout.comic_recommend_fragment;
            }
            case "layout/profile_author_info_activity_0": {
                return R.layout.profile_author_info_activity;
            }
            case "layout/vote_image_item_0": {
                return R.layout.vote_image_item;
            }
            case "layout/post_edit_image_item_0": {
                return R.layout.post_edit_image_item;
            }
            case "layout/comic_recommend_one_per_line_0": {
                return R.layout.comic_recommend_one_per_line;
            }
            case "layout/activity_post_floor_0": {
                return R.layout.activity_post_floor;
            }
            case "layout/activity_novel_category_0": {
                return R.layout.activity_novel_category;
            }
            case "layout/comic_history_fragment_0": {
                return R.layout.comic_history_fragment;
            }
            case "layout/comic_recommend_one_image_0": {
                return R.layout.comic_recommend_one_image;
            }
            // The key has no underscore inside "novelbookshelf", so
            // "layout/novel_bookshelf_fragment_0" would return 0 even though the class is
            // NovelBookshelfFragmentBinding.
            case "layout/novelbookshelf_fragment_0": {
                return R.layout.novelbookshelf_fragment;
            }
            case "layout/activity_image_detail_0": {
                return R.layout.activity_image_detail;
            }
            case "layout/profile_account_bill_activity_0": {
                return R.layout.profile_account_bill_activity;
            }
            case "layout/search_trend_word_item_0": {
                return R.layout.search_trend_word_item;
            }
            case "layout/layout_novel_down_0": {
                return R.layout.layout_novel_down;
            }
            case "layout/image_detail_label_item_0": {
                return R.layout.image_detail_label_item;
            }
            case "layout/profile_login_activity_0": {
                return R.layout.profile_login_activity;
            }
            case "layout/layout_function_entrance_item_0": {
                return R.layout.layout_function_entrance_item;
            }
            case "layout/floor_item_0": {
                return R.layout.floor_item;
            }
            // The key is built from activity_comic, not from the class ActivityComicDetailBinding,
            // so "layout/activity_comic_detail_0" would return 0.
            case "layout/activity_comic_0": {
                return R.layout.activity_comic;
            }
            case "layout/activity_post_edit_0": {
                return R.layout.activity_post_edit;
            }
            case "layout/bookshelf_item_0": {
                return R.layout.bookshelf_item;
            }
            // "layout/novel_category_fragment_0" and "layout/comic_category_fragment_0" give two
            // distinct ids, which getDataBinder sends to the two classes that share the simple
            // name CategoryFragmentBinding.
            case "layout/novel_category_fragment_0": {
                return R.layout.novel_category_fragment;
            }
            case "layout/novel_read_vip_0": {
                return R.layout.novel_read_vip;
            }
            // "layout/activity_main_0" gives R.layout.activity_main, which binds to
            // MainActivityBinding from galtebex.
            case "layout/activity_main_0": {
                return R.layout.activity_main;
            }
            case "layout/profile_setting_activity_0": {
                return R.layout.profile_setting_activity;
            }
            case "layout/floor_menu_0": {
                return R.layout.floor_menu;
            }
            case "layout/activity_post_0": {
                return R.layout.activity_post;
            }
            case "layout/group_novel_banner_0": {
                return R.layout.group_novel_banner;
            }
            case "layout/comic_read_last_item_0": {
                return R.layout.comic_read_last_item;
            }
            case "layout/image_upload_label_item_0": {
                return R.layout.image_upload_label_item;
            }
            case "layout/profile_account_bill_month_pop_item_0": {
                return R.layout.profile_account_bill_month_pop_item;
            }
            // "layout/comic_topic_item_0" gives R.layout.comic_topic_item, which binds to
            // TopicItemBinding.
            case "layout/comic_topic_item_0": {
                return R.layout.comic_topic_item;
            }
            case "layout/comic_category_item_0": {
                return R.layout.comic_category_item;
            }
            case "layout/comic_recommend_lastest_update_recyclerview_item_0": {
                return R.layout.comic_recommend_lastest_update_recyclerview_item;
            }
            case "layout/activity_task_0": {
                return R.layout.activity_task;
            }
            // The full layout name has to appear in the key; a key built from
            // RegisterOrResetPasswordBinding, "layout/register_or_reset_password_0", would return
            // 0.
            case "layout/profile_register_or_reset_password_activity_0": {
                return R.layout.profile_register_or_reset_password_activity;
            }
            case "layout/comic_recommend_history_0": {
                return R.layout.comic_recommend_history;
            }
            case "layout/profile_rank_list_activity_0": {
                return R.layout.profile_rank_list_activity;
            }
            case "layout/profile_security_center_activity_0": {
                return R.layout.profile_security_center_activity;
            }
            case "layout/comic_base_one_per_line_item_0": {
                return R.layout.comic_base_one_per_line_item;
            }
            case "layout/comic_download_fragment_0": {
                return R.layout.comic_download_fragment;
            }
            case "layout/novel_linear_rank_item_0": {
                return R.layout.novel_linear_rank_item;
            }
            case "layout/author_info_header_0": {
                return R.layout.author_info_header;
            }
            case "layout/novel_recommend_linear_item_0": {
                return R.layout.novel_recommend_linear_item;
            }
            // profile_pay_activity resolves here like any other profile_* key, even though its
            // binding comes from daltelor rather than ralmetro; the package of the class has no
            // effect on the key.
            case "layout/profile_pay_activity_0": {
                return R.layout.profile_pay_activity;
            }
            case "layout/activity_image_upload_0": {
                return R.layout.activity_image_upload;
            }
            case "layout/novel_recommend_item_0": {
                return R.layout.novel_recommend_item;
            }
            case "layout/comic_recommend_collect_0": {
                return R.layout.comic_recommend_collect;
            }
            case "layout/image_label_item_0": {
                return R.layout.image_label_item;
            }
            case "layout/task_item_0": {
                return R.layout.task_item;
            }
            case "layout/layout_main_guide_0": {
                return R.layout.layout_main_guide;
            }
            case "layout/vote_option_text_item_0": {
                return R.layout.vote_option_text_item;
            }
            case "layout/comic_read_extension_footer_0": {
                return R.layout.comic_read_extension_footer;
            }
            case "layout/activity_novel_download_0": {
                return R.layout.activity_novel_download;
            }
            case "layout/post_search_item_0": {
                return R.layout.post_search_item;
            }
            case "layout/comic_base_two_per_line_item_0": {
                return R.layout.comic_base_two_per_line_item;
            }
            case "layout/comic_topic_rank_item_0": {
                return R.layout.comic_topic_rank_item;
            }
            // "layout/comic_base_four_per_line_item_0" gives
            // R.layout.comic_base_four_per_line_item, which binds to FourPerLineItemBinding from
            // solvilio.
            case "layout/comic_base_four_per_line_item_0": {
                return R.layout.comic_base_four_per_line_item;
            }
            case "layout/layout_read_guide_0": {
                return R.layout.layout_read_guide;
            }
            case "layout/comic_banner_0": {
                return R.layout.comic_banner;
            }
            case "layout/achievement_item_0": {
                return R.layout.achievement_item;
            }
            case "layout/writer_fragment_0": {
                return R.layout.writer_fragment;
            }
            case "layout/novel_linear_item_0": {
                return R.layout.novel_linear_item;
            }
            case "layout/novel_linear_search_item_0": {
                return R.layout.novel_linear_search_item;
            }
            case "layout/activity_image_0": {
                return R.layout.activity_image;
            }
            case "layout/comic_recommend_collect_item_0": {
                return R.layout.comic_recommend_collect_item;
            }
            case "layout/activity_comic_update_0": {
                return R.layout.activity_comic_update;
            }
            case "layout/novel_double_item_0": {
                return R.layout.novel_double_item;
            }
            case "layout/emoticon_item_0": {
                return R.layout.emoticon_item;
            }
            case "layout/activity_image_upload_list_0": {
                return R.layout.activity_image_upload_list;
            }
            // The key keeps the spelling "extrance"; "layout/layout_entrance_tool_item_0" would
            // return 0.
            case "layout/layout_extrance_tool_item_0": {
                return R.layout.layout_extrance_tool_item;
            }
            case "layout/comic_banner_item_0": {
                return R.layout.comic_banner_item;
            }
            case "layout/image_relative_item_0": {
                return R.layout.image_relative_item;
            }
            case "layout/profile_account_bill_fragment_0": {
                return R.layout.profile_account_bill_fragment;
            }
            case "layout/novel_grid3_item_0": {
                return R.layout.novel_grid3_item;
            }
            case "layout/novel_rank_recommend_item_0": {
                return R.layout.novel_rank_recommend_item;
            }
            case "layout/comic_recommend_two_image_0": {
                return R.layout.comic_recommend_two_image;
            }
            case "layout/profile_rank_list_item_0": {
                return R.layout.profile_rank_list_item;
            }
            case "layout/topic_banner_0": {
                return R.layout.topic_banner;
            }
            case "layout/activity_novel_catalogue_0": {
                return R.layout.activity_novel_catalogue;
            }
            case "layout/activity_novel_0": {
                return R.layout.activity_novel;
            }
            case "layout/novel_page_vertical_item_0": {
                return R.layout.novel_page_vertical_item;
            }
            case "layout/emoticon_bar_item_0": {
                return R.layout.emoticon_bar_item;
            }
            case "layout/author_info_user_detail_item_0": {
                return R.layout.author_info_user_detail_item;
            }
            case "layout/profile_modify_password_activity_0": {
                return R.layout.profile_modify_password_activity;
            }
            case "layout/bookshelf_download_comic_activity_0": {
                return R.layout.bookshelf_download_comic_activity;
            }
            case "layout/comic_read_item_0": {
                return R.layout.comic_read_item;
            }
            case "layout/profile_feedback_other_item_0": {
                return R.layout.profile_feedback_other_item;
            }
            // The key needs the joined form "comicbookshelf"; "layout/comic_bookshelf_fragment_0"
            // would return 0.
            case "layout/comicbookshelf_fragment_0": {
                return R.layout.comicbookshelf_fragment;
            }
            case "layout/floor_image_item_0": {
                return R.layout.floor_image_item;
            }
            case "layout/comic_update_long_image_item_0": {
                return R.layout.comic_update_long_image_item;
            }
            case "layout/novel_category_item_cell_0": {
                return R.layout.novel_category_item_cell;
            }
            case "layout/group_horizonal_item_0": {
                // The tag keeps the layout's own spelling "horizonal". A key written with the
                // binding class's spelling would never match, and the lookup would return 0.
                return R.layout.group_horizonal_item;
            }
            // As with the comic and novel bookshelf keys, "mybookshelf" is written as one word,
            // and "layout/my_bookshelf_fragment_0" would return 0.
            case "layout/mybookshelf_fragment_0": {
                return R.layout.mybookshelf_fragment;
            }
            case "layout/image_item_head_0": {
                return R.layout.image_item_head;
            }
            case "layout/novel_extension_header_0": {
                return R.layout.novel_extension_header;
            }
            case "layout/comic_chapter_activity_0": {
                return R.layout.comic_chapter_activity;
            }
            // This key and "layout/novel_category_fragment_0" differ only in their first word, but
            // each returns its own id.
            case "layout/comic_category_fragment_0": {
                return R.layout.comic_category_fragment;
            }
            case "layout/profile_feedback_activity_0": {
                return R.layout.profile_feedback_activity;
            }
            case "layout/layout_comic_dialog_0": {
                return R.layout.layout_comic_dialog;
            }
            case "layout/image_item_0": {
                return R.layout.image_item;
            }
            case "layout/image_picker_folder_item_0": {
                return R.layout.image_picker_folder_item;
            }
            case "layout/exception_view_0": {
                return R.layout.exception_view;
            }
            case "layout/achievement_fra_item_0": {
                return R.layout.achievement_fra_item;
            }
            case "layout/profile_account_bill_fragment_item_0": {
                // This is the last key. A tag that matches no key leaves the switch after it and
                // reaches the return of 0 below.
                return R.layout.profile_account_bill_fragment_item;
            }
        }
        // Unknown or mistyped tags end here with 0, the same result as a null tag. Passing that 0
        // on to the view-based method gives null, since no case there has the value 0.
        return 0;
    }
}
