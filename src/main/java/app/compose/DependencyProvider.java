/*
 * Supplies a default value chosen by the kind fixed at construction: a shared instance, a
 * constant, null or a newly built object. Several branches read a static local or constant and
 * then return something unrelated; that read never changes the result and at most triggers
 * initialization of the holding class. Kinds 7, 12, 14, 17, 18, 20, 23, 26, 27 and 28 build a new
 * object on every call, and kinds 3 and 6 draw a new random value, so a caller needing one stable
 * value must keep the first result. Kinds outside 0 to 28 fall through to
 * PaletteDefaults.instance.
 */
package app.compose;

import android.os.StatFs;

import androidx.lifecycle.z0_2;

import animation.InitializerFactory;

import app.compose2.CompositionLocal;
import app.compose2.StaticLocal;
import app.handlers.MultiHandler;
import app.tasks.IndexedSelector;
import app.tasks3.DefaultTask;
import app.tasks3.ItemEditViewModel;
import app.tasks3.TaskDefaults;
import app.tasks3.TaskLocals;
import app.text.editing.TextDefaults;
import app.text.editing.TextStateHolder;

import concurrency.CoroutineContext2;
import concurrency.IoDispatcher;

import coroutines.Dispatchers;

import diskcache.ImageDiskCache;

import fields.FieldClickListener;

import files.FilePath;
import files.FileSystem;
import files.FileSystems;

import java.io.File;
import java.util.UUID;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.random.Random;
import kotlin.ranges.RangesKt;

import models.ClassReference;

import palette.LightColors;
import palette.PaletteDefaults;

import placeholders.EmptyValue;
import placeholders.FinePrintPostRunnable;
import placeholders.NullValue;

import registration.LauncherLocals;
import registration.RegistryLocals;

import sizing.SizeHolder;

import theme.ColorToggles;
import theme.ContentFlags;
import theme.CountdownTimerTick;
import theme.ThemeDefaults;
import theme.ThemeDensity;
import theme.ThemeDimens;
import theme.ThemeFlags;
import theme.ThemeHolder;
import theme.ThemeState;

import uikit.ColorConstants;

/**
 * SharedDefaults builds both of its CompositionLocals with kind 0, so each of their defaults
 * evaluates to null.
 */
public final class DependencyProvider implements Function0 {
    public final int kind;

    public DependencyProvider(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Each call runs the chosen branch again; nothing is cached here, since the object holds
        // only kind.
        switch (kind) {
            // Kinds 0, 4, 5 and 9 return null, and the local read before each return does not
            // affect that.
            case 0: {
                CompositionLocal local = SharedDefaults.defaultLocal;
                return null;
            }
            case 1: {
                StaticLocal local = FinePrintPostRunnable.local;
                return EmptyValue.INSTANCE;
            }
            case 2:
                return NullValue.INSTANCE;
            // Each call gives a fresh random UUID string, so a caller that needs a stable id must
            // keep the first one.
            case 3:
                return UUID.randomUUID().toString();
            case 4: {
                CompositionLocal local = LauncherLocals.local;
                return null;
            }
            case 5: {
                CompositionLocal local = RegistryLocals.local;
                return null;
            }
            // The bound 2147418112 is 2^31 minus 65536, so the largest draw, 2147418111, plus
            // 65536 gives 2147483647 and the sum cannot overflow; the smallest result is 65536.
            case 6:
                // value in [65536, Integer.MAX_VALUE)
                return Random.b.d().nextInt(2147418112) + 65536;
            // The listener wraps IndexedSelector(19) and is started before it is returned, so the
            // caller receives it already running.
            case 7:
                FieldClickListener fieldClickListener = new FieldClickListener(new IndexedSelector(19));
                fieldClickListener.start();
                return fieldClickListener;
            // Returns IoDispatcher.INSTANCE; the Dispatchers.defaultContext read takes no part in
            // the result.
            case 8: {
                CoroutineContext2 context = Dispatchers.defaultContext;
                return IoDispatcher.INSTANCE;
            }
            case 9: {
                CompositionLocal local = TextDefaults.local;
                return null;
            }
            case 10:
                return TextStateHolder.empty;
            case 11:
                return Unit.INSTANCE;
            case 12:
                return new z0_2();
            // Registers an InitializerFactory(12) under the ClassReference class reference, then
            // returns whatever buildInitializers produces from that registration.
            case 13:
                MultiHandler type = new MultiHandler(16);
                InitializerFactory initializer = new InitializerFactory(12);
                type.registerInitializer(Reflection.a(ClassReference.class), initializer);
                return type.buildInitializers();
            // Builds an image disk cache in the coil3_disk_cache directory under
            // FileSystems.baseDirectory, sized from the volume that holds it, using the empty
            // coroutine context.
            case 14:
                FileSystem fileSystem = FileSystems.system;
                EmptyCoroutineContext coroutineContext = EmptyCoroutineContext.INSTANCE;
                FilePath cacheDirectory = FileSystems.baseDirectory.resolve("coil3_disk_cache");
                // 10485760 is 10 MiB, the size kept when anything in the try block throws.
                long cacheSize = 10485760L;
                try {
                    File file = cacheDirectory.toFile();
                    // The directory is created first so that StatFs is given an existing path on
                    // the target volume; mkdir creates only the last path segment.
                    file.mkdir();
                    String absolutePath = file.getAbsolutePath();
                    StatFs stats = new StatFs(absolutePath);
                    // Total bytes are block size times block count. A 64 GiB volume gives
                    // 68719476736 × 0.02 ≈ 1374389534, cut to 262144000; a 256 MiB volume gives
                    // 5368709, raised to 10485760.
                    long blockCount = stats.getBlockCountLong();
                    // 2% of the volume, kept between 10 MiB and 250 MiB
                    cacheSize = RangesKt.coerceIn((long) (0.02d * (stats.getBlockSizeLong() * blockCount)), 10485760L, 262144000L);
                } catch (Exception ignored) {
                    // keep the minimum size when the volume cannot be queried
                }
                return new ImageDiskCache(cacheSize, fileSystem, cacheDirectory, coroutineContext);
            case 15:
                return Unit.INSTANCE;
            case 16: {
                CompositionLocal local = TaskLocals.local;
                return DefaultTask.instance;
            }
            case 17:
                return new TaskDefaults();
            case 18:
                return new ItemEditViewModel(0);
            case 19: {
                float size = ThemeDimens.size;
                return ThemeDefaults.instance;
            }
            // Builds a new CountdownTimerTick from the light color values on each call.
            case 20:
                long defaultValue = LightColors.primary;
                long defaultValue2 = LightColors.onPrimary;
                long defaultValue3 = LightColors.primaryContainer;
                long defaultValue4 = LightColors.onPrimaryContainer;
                long defaultValue5 = LightColors.inversePrimary;
                long defaultValue6 = LightColors.secondary;
                long defaultValue7 = LightColors.onSecondary;
                long defaultValue8 = LightColors.secondaryContainer;
                long defaultValue9 = LightColors.onSecondaryContainer;
                long defaultValue10 = LightColors.tertiary;
                long defaultValue11 = LightColors.onTertiary;
                long defaultValue12 = LightColors.tertiaryContainer;
                long defaultValue13 = LightColors.onTertiaryContainer;
                long defaultValue14 = LightColors.background;
                long defaultValue15 = LightColors.onBackground;
                long defaultValue16 = LightColors.surface;
                long defaultValue17 = LightColors.onSurface;
                long defaultValue18 = LightColors.surfaceVariant;
                long defaultValue19 = LightColors.onSurfaceVariant;
                long defaultValue20 = LightColors.inverseSurface;
                long defaultValue21 = LightColors.inverseOnSurface;
                long defaultValue22 = LightColors.error;
                long defaultValue23 = LightColors.onError;
                long defaultValue24 = LightColors.errorContainer;
                long defaultValue25 = LightColors.onErrorContainer;
                long defaultValue26 = LightColors.outline;
                long defaultValue27 = LightColors.outlineVariant;
                long defaultValue28 = LightColors.scrim;
                long defaultValue29 = LightColors.surfaceBright;
                long defaultValue30 = LightColors.surfaceContainer;
                long defaultValue31 = LightColors.surfaceContainerHigh;
                long defaultValue32 = LightColors.surfaceContainerHighest;
                long defaultValue33 = LightColors.surfaceContainerLow;
                long defaultValue34 = LightColors.surfaceContainerLowest;
                long defaultValue35 = LightColors.surfaceDim;
                long defaultValue36 = LightColors.primaryFixed;
                long defaultValue37 = LightColors.primaryFixedDim;
                long defaultValue38 = LightColors.onPrimaryFixed;
                long defaultValue39 = LightColors.onPrimaryFixedVariant;
                long defaultValue40 = LightColors.secondaryFixed;
                long defaultValue41 = LightColors.secondaryFixedDim;
                long defaultValue42 = LightColors.onSecondaryFixed;
                long defaultValue43 = LightColors.onSecondaryFixedVariant;
                long defaultValue44 = LightColors.tertiaryFixed;
                long defaultValue45 = LightColors.tertiaryFixedDim;
                long defaultValue46 = LightColors.onTertiaryFixed;
                long defaultValue47 = LightColors.onTertiaryFixedVariant;
                // The constructor takes 48 values: primary is passed first and again in the 20th
                // slot, and surfaceDim sits right after surfaceBright, ahead of the container
                // colors. The argument order follows the constructor, not the order of the reads
                // above, so reordering either list changes which color lands in which slot.
                return new CountdownTimerTick(defaultValue, defaultValue2, defaultValue3, defaultValue4, defaultValue5, defaultValue6, defaultValue7, defaultValue8, defaultValue9, defaultValue10, defaultValue11, defaultValue12, defaultValue13, defaultValue14, defaultValue15, defaultValue16, defaultValue17, defaultValue18, defaultValue19, defaultValue, defaultValue20, defaultValue21, defaultValue22, defaultValue23, defaultValue24, defaultValue25, defaultValue26, defaultValue27, defaultValue28, defaultValue29, defaultValue35, defaultValue30, defaultValue31, defaultValue32, defaultValue33, defaultValue34, defaultValue36, defaultValue37, defaultValue38, defaultValue39, defaultValue40, defaultValue41, defaultValue42, defaultValue43, defaultValue44, defaultValue45, defaultValue46, defaultValue47);
            case 21: {
                StaticLocal local = ColorToggles.local;
                return Boolean.TRUE;
            }
            // Kinds 21 and 22 give TRUE and kind 24 gives FALSE; the ColorToggles, ThemeFlags and
            // ContentFlags reads beside them do not affect those values.
            case 22: {
                ColorConstants constants = ThemeFlags.constants;
                return Boolean.TRUE;
            }
            // Kinds 23 and 28 differ only in the SizeHolder argument, 48 versus 0, and each call
            // builds a new holder.
            case 23:
                return new SizeHolder(48);
            case 24: {
                StaticLocal local = ContentFlags.local;
                return Boolean.FALSE;
            }
            case 25:
                return ThemeHolder.instance;
            case 26:
                return new ThemeState();
            case 27:
                return new ThemeDensity();
            case 28:
                return new SizeHolder(0);
            default:
                return PaletteDefaults.instance;
        }
    }
}
