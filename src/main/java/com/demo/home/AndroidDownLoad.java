package com.demo.home;

/** An advice document's download screen (bundle "data": MName, size, deid), as AndroidDownLoad_yis. */
public class AndroidDownLoad extends AndroidDownLoad_yis {
}
