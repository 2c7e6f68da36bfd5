package com.google.android.gms.maps;

public final class R {
   private R() {}

   public static final class attr {
      public static final int ambientEnabled = 2130968630;
      public static final int cameraBearing = 2130968719;
      public static final int cameraMaxZoomPreference = 2130968720;
      public static final int cameraMinZoomPreference = 2130968721;
      public static final int cameraTargetLat = 2130968722;
      public static final int cameraTargetLng = 2130968723;
      public static final int cameraTilt = 2130968724;
      public static final int cameraZoom = 2130968725;
      public static final int latLngBoundsNorthEastLatitude = 2130969220;
      public static final int latLngBoundsNorthEastLongitude = 2130969221;
      public static final int latLngBoundsSouthWestLatitude = 2130969222;
      public static final int latLngBoundsSouthWestLongitude = 2130969223;
      public static final int liteMode = 2130969361;
      public static final int mapType = 2130969364;
      public static final int uiCompass = 2130969847;
      public static final int uiMapToolbar = 2130969848;
      public static final int uiRotateGestures = 2130969849;
      public static final int uiScrollGestures = 2130969850;
      public static final int uiScrollGesturesDuringRotateOrZoom = 2130969851;
      public static final int uiTiltGestures = 2130969852;
      public static final int uiZoomControls = 2130969853;
      public static final int uiZoomGestures = 2130969854;
      public static final int useViewLifecycle = 2130969861;
      public static final int zOrderOnTop = 2130969897;

      private attr() {}
   }

   public static final class id {
      public static final int hybrid = 2131362254;
      public static final int none = 2131362614;
      public static final int normal = 2131362615;
      public static final int satellite = 2131362752;
      public static final int terrain = 2131362898;

      private id() {}
   }

   public static final class styleable {
      public static final int[] MapAttrs;
      public static final int MapAttrs_ambientEnabled = 0;
      public static final int MapAttrs_cameraBearing = 1;
      public static final int MapAttrs_cameraMaxZoomPreference = 2;
      public static final int MapAttrs_cameraMinZoomPreference = 3;
      public static final int MapAttrs_cameraTargetLat = 4;
      public static final int MapAttrs_cameraTargetLng = 5;
      public static final int MapAttrs_cameraTilt = 6;
      public static final int MapAttrs_cameraZoom = 7;
      public static final int MapAttrs_latLngBoundsNorthEastLatitude = 8;
      public static final int MapAttrs_latLngBoundsNorthEastLongitude = 9;
      public static final int MapAttrs_latLngBoundsSouthWestLatitude = 10;
      public static final int MapAttrs_latLngBoundsSouthWestLongitude = 11;
      public static final int MapAttrs_liteMode = 12;
      public static final int MapAttrs_mapType = 13;
      public static final int MapAttrs_uiCompass = 14;
      public static final int MapAttrs_uiMapToolbar = 15;
      public static final int MapAttrs_uiRotateGestures = 16;
      public static final int MapAttrs_uiScrollGestures = 17;
      public static final int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 18;
      public static final int MapAttrs_uiTiltGestures = 19;
      public static final int MapAttrs_uiZoomControls = 20;
      public static final int MapAttrs_uiZoomGestures = 21;
      public static final int MapAttrs_useViewLifecycle = 22;
      public static final int MapAttrs_zOrderOnTop = 23;

      static {
         MapAttrs = new int[]{2130968630, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968725, 2130969220, 2130969221, 2130969222, 2130969223, 2130969361, 2130969364, 2130969847, 2130969848, 2130969849, 2130969850, 2130969851, 2130969852, 2130969853, 2130969854, 2130969861, 2130969897};
      }

      private styleable() {}
   }
}
