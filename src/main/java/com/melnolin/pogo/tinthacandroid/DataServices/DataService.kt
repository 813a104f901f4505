package com.melnolin.pogo.tinthacandroid.DataServices

import com.melnolin.pogo.tinthacandroid.Model.BaiGiangCacChaCategories
import com.melnolin.pogo.tinthacandroid.Model.ReflectionCategories
import com.melnolin.pogo.tinthacandroid.Model.RssCategories
import com.melnolin.pogo.tinthacandroid.Model.ThongTinCategories

class DataService {


    /**
     * Each entry is (title, contentText, urlLink, imageName, navBarTitle), matching the
     * ReflectionCategories constructor order. An empty urlLink means the entry has no RSS feed URL
     * here. The imageName strings double as identifiers, so keep them unique.
     */
    val refectionCategories = listOf(
        ReflectionCategories("Bài Giảng Hằng Ngày", "Những bài chia sẻ của Lm. Giuse Trần Đình Long", "https://feeds.example/index.php/rss/nhat-ky-bai-giang/","bai_giang_hang_ngay","Bài Giảng Hằng Ngày"),
        ReflectionCategories("Bài Giảng Các Cha", "Những bài chia sẻ của Giám Mục và Linh Mục", "", "bai_giang_cac_cha","Bài Giảng Các Cha"),
        ReflectionCategories("Audio Books", "Sách điện tử về Thiên Chúa, Đức Mẹ, các Thánh, và more...", "", "cha_truong_buu_diep","Audio Books"),
        ReflectionCategories("Thánh Lễ YouTube", "Thánh lễ tại Giáo Điểm Tin Mừng trên kênh YouTube GDTM", "", "thanh_le_youtube","Thánh Lễ YouTube"),
        ReflectionCategories("Video Thực Hành Lòng Thương Xót", "Công tác bác ái ", "https://feeds.example/index.php/rss/nhat-ky-thuc-hanh-long-thuong-xot/", "video_thuc_hanh", "Video Thực Hành LTX")
    )


    /**
     * Keys for stored preferences. Renaming any of them makes previously saved values unreadable
     * under the new name.
     */
    val PREF_NAME_FOR_ALARM_CHECK = "checkIfAlarmAlreadySet"
    val PREF_APP_LAUNCH_COUNT = "appLaunchCount"
    val PREF_NAME_FOR_AUDIO_REPEAT = "checkAudioRepeat"
    val PREF_NAME_FOR_AUDIO_SHUFFLE = "checkAudioShuffle"

    /**
     * The YouTube Mass channel, its uploads playlist and the Data API key, placeholders like the
     * ad ids.
     */
    val YOUTUBE_CHANNEL_ID = "UC0000000000000000000000"
    val YOUTUBE_UPLOADS_PLAYLIST_ID = "UU0000000000000000000000"
    val YOUTUBE_API_KEY = "AIza00000000000000000000000000000000000"

    /**
     * Each entry is (priestName, imageName, databaseKey, navBarKey). The databaseKey is a lookup
     * key rather than display text, so it must stay exactly as written.
     */
    val baiGiangCacChaCategories = listOf(
        BaiGiangCacChaCategories("Đức Cha Phêrô Nguyễn Văn Khảm","cha_kham", "Bai Giang Cha Nguyen Van Kham","Đức Cha Khảm "),
        BaiGiangCacChaCategories("Linh Mục Andre Nguyễn Ngọc Dũng", "cha_dung","Bai Giang Cha Nguyen Ngoc Dung","Cha Dũng"),
        BaiGiangCacChaCategories("Linh Mục Gioan Phanxico Vũ Thế Toàn", "cha_toan","Bai Giang Cha Vu The Toan","Cha Toàn"),
        BaiGiangCacChaCategories("Linh Mục Giuse Nguyễn Hữu Triết", "cha_triet","Bai Giang Cha Nguyen Huu Triet","Cha Triết"),
        BaiGiangCacChaCategories("Linh Mục Giuse Nguyễn Thiết Thắng","cha_thang", "Bai Giang Cha Nguyen Thiet Thang","Cha Thắng"),
        BaiGiangCacChaCategories("Linh Mục Giuse Trần Đình Long","cha_long", "Bai Giang Cha Tran Dinh Long","Cha Long"),
        BaiGiangCacChaCategories("Linh Mục Matthew Nguyễn Khắc Hy", "cha_hy","Bai Giang Cha Nguyen Khac Hy","Cha Hy")
        )

    /**
     * Each entry is (title, urlLink, imageName). Both feeds use plain http URLs.
     */
    val newsCategories = listOf(
        RssCategories("Tin Giáo Hội Việt Nam","http://tinvui.org/vi/news/rss/tin-giao-hoi-viet-nam/", "tin_vietnam"),
        RssCategories("Tin Vatican", "http://tinvui.org/vi/news/rss/Tin-tuc/", "tin_vatican")
    )

    /**
     * List order is the display order. Code that handles a tap by index depends on this order, so
     * inserting an entry shifts every later index.
     */
    val thongTinCategories = listOf(
        ThongTinCategories("Đánh giá ứng dụng", "rating_icon"),
        ThongTinCategories("Theo dõi trang Facebook","facebook_icon"),
        ThongTinCategories("Chia sẻ ứng dụng","share_icon"),
        ThongTinCategories("Giờ thông báo hằng ngày","alarm_icon"),
        ThongTinCategories("Giúp phát triển ứng dụng","donate_icon"),
        ThongTinCategories("Tri Ân","information"),
        ThongTinCategories("Hỗ trợ / góp ý","email_icon")
    )


}
