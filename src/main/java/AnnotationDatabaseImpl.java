/*
 * Fills the lookup tables that RoboGuice's annotation database reads to learn which classes hold
 * injection points, and which field names or constructor signatures carry each annotation. Every
 * fill method gets a map or set from its caller and adds entries to it. For the map-based methods,
 * it fetches the inner class-to-names map for one annotation key and, if that map is absent,
 * creates and stores it. It then puts one name set per class. Bindable classes list the types that
 * may be supplied during injection, and FragmentUtil's flags decide which FragmentManager types
 * are added.
 */
import com.google.inject.AnnotationDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import roboguice.fragment.FragmentUtil;

/**
 * Tells RoboGuice which fields, constructors and classes take part in injection.
 */
public class AnnotationDatabaseImpl extends AnnotationDatabase {
    /**
     * Outer map is keyed by annotation class name and inner map by the class that declares the
     * fields; each value is the set of annotated field names in that class.
     */
    @Override
    public void fillAnnotationClassesAndFieldsNames(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToFieldSet) {
        String annotationClassName;
        Map<String, Set<String>> mapClassWithInjectionNameToFieldSet;

        annotationClassName = "com.google.inject.Inject";
        // Reuses an inner map the caller may already hold for this annotation, so entries merge
        // into it instead of replacing it; a new map is made and stored only when get returns
        // null.
        mapClassWithInjectionNameToFieldSet = mapAnnotationToMapClassWithInjectionNameToFieldSet.get(annotationClassName);
        if (mapClassWithInjectionNameToFieldSet == null) {
            mapClassWithInjectionNameToFieldSet = new HashMap<String, Set<String>>();
            mapAnnotationToMapClassWithInjectionNameToFieldSet.put(annotationClassName, mapClassWithInjectionNameToFieldSet);
        }

        {
            Set<String> fieldsSet = new HashSet<String>();
            fieldsSet.add("presenter");
            fieldsSet.add("cacheManager");
            // put replaces any set already stored for this class under this annotation, so after
            // this line these two names are that class's whole Inject field set.
            mapClassWithInjectionNameToFieldSet.put("com.belrora.manele.manele.ui.DashboardActivity", fieldsSet);
        }
        {
            Set<String> fieldsSet = new HashSet<String>();
            fieldsSet.add("globalManager");
            fieldsSet.add("sessionManager");
            mapClassWithInjectionNameToFieldSet.put("com.belrora.manele.manele.ui.SplashActivity", fieldsSet);
        }

        // Same get-or-create step, this time for view injection; this inner map is separate from
        // the Inject one, so a class can appear under both keys, as DashboardActivity does.
        annotationClassName = "roboguice.inject.InjectView";
        mapClassWithInjectionNameToFieldSet = mapAnnotationToMapClassWithInjectionNameToFieldSet.get(annotationClassName);
        if (mapClassWithInjectionNameToFieldSet == null) {
            mapClassWithInjectionNameToFieldSet = new HashMap<String, Set<String>>();
            mapAnnotationToMapClassWithInjectionNameToFieldSet.put(annotationClassName, mapClassWithInjectionNameToFieldSet);
        }

        {
            // A HashSet keeps no order, so the order of the add calls has no effect, and a
            // repeated name would be stored only once.
            Set<String> fieldsSet = new HashSet<String>();

            fieldsSet.add("arrowManele");
            fieldsSet.add("maneleButton");
            fieldsSet.add("artistsLayout");
            fieldsSet.add("segmentedGroup");
            fieldsSet.add("arrowPopulara");
            fieldsSet.add("artistsButton");
            fieldsSet.add("arrowArtists");
            fieldsSet.add("mAdView");
            fieldsSet.add("recommendButton");
            fieldsSet.add("popularaButton");
            fieldsSet.add("favoriteButton");
            fieldsSet.add("listView");
            fieldsSet.add("arrowFavorite");
            fieldsSet.add("draggablePanel");
            fieldsSet.add("gridView");
            mapClassWithInjectionNameToFieldSet.put("com.belrora.manele.manele.ui.DashboardActivity", fieldsSet);
        }
        {
            Set<String> fieldsSet = new HashSet<String>();

            // ArtistsActivity has an entry only under this annotation and none under Inject.
            fieldsSet.add("gridView");

            mapClassWithInjectionNameToFieldSet.put("com.belrora.manele.manele.ui.ArtistsActivity", fieldsSet);
        }
    }

    @Override
    public void fillAnnotationClassesAndMethods(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToMethodsSet) {

    }

    @Override
    public void fillAnnotationClassesAndConstructors(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToConstructorsSet) {
        // Constructor entries are stored under the Inject key only, using the same get-or-create
        // pattern on the caller's outer map.
        String annotationClassName = "com.google.inject.Inject";
        Map<String, Set<String>> mapClassWithInjectionNameToConstructorSet = mapAnnotationToMapClassWithInjectionNameToConstructorsSet.get(annotationClassName);
        if (mapClassWithInjectionNameToConstructorSet == null) {
            mapClassWithInjectionNameToConstructorSet = new HashMap<String, Set<String>>();
            mapAnnotationToMapClassWithInjectionNameToConstructorsSet.put(annotationClassName, mapClassWithInjectionNameToConstructorSet);
        }

        {
            Set<String> dashboardPresenterContructor = new HashSet<String>();
            // The signature is "<init>" followed by each parameter's fully qualified type, joined
            // by colons; here there are two parameters, GlobalManager then SessionManager, in that
            // order.
            dashboardPresenterContructor.add("<init>:com.belrora.manele.manele.managers.GlobalManager:com.belrora.manele.manele.managers.SessionManager");
            mapClassWithInjectionNameToConstructorSet.put("com.belrora.manele.manele.ui.DashboardPresenter", dashboardPresenterContructor);
        }
        {
            Set<String> globalManagerConstructorDependency = new HashSet<String>();
            globalManagerConstructorDependency.add("<init>:com.belrora.manele.manele.managers.cache.CacheManager");
            mapClassWithInjectionNameToConstructorSet.put("com.belrora.manele.manele.managers.GlobalManager", globalManagerConstructorDependency);
        }
        {
            Set<String> cacheManagerConstructorDependency = new HashSet<String>();
            // A bare "<init>" with no colon suffix names a constructor that takes no parameters.
            cacheManagerConstructorDependency.add("<init>");
            mapClassWithInjectionNameToConstructorSet.put("com.belrora.manele.manele.managers.cache.CacheManager", cacheManagerConstructorDependency);
        }
        {
            Set<String> sessionManagerConstructorDependency = new HashSet<String>();
            sessionManagerConstructorDependency.add("<init>:android.content.SharedPreferences");
            mapClassWithInjectionNameToConstructorSet.put("com.belrora.manele.manele.managers.SessionManager", sessionManagerConstructorDependency);
        }
    }

    @Override
    public void fillClassesContainingInjectionPointSet(HashSet<String> classesContainingInjectionPointsSet) {
        // Adds the seven classes that have entries in the field or constructor maps above: the
        // three from the field maps plus the four from the constructor map.
        classesContainingInjectionPointsSet.add("com.belrora.manele.manele.ui.DashboardPresenter");
        classesContainingInjectionPointsSet.add("com.belrora.manele.manele.ui.DashboardActivity");
        classesContainingInjectionPointsSet.add("com.belrora.manele.manele.managers.GlobalManager");
        classesContainingInjectionPointsSet.add("com.belrora.manele.manele.managers.cache.CacheManager");
        classesContainingInjectionPointsSet.add("com.belrora.manele.manele.managers.SessionManager");
        classesContainingInjectionPointsSet.add("com.belrora.manele.manele.ui.ArtistsActivity");
        classesContainingInjectionPointsSet.add("com.belrora.manele.manele.ui.SplashActivity");
    }

    @Override
    public void fillBindableClasses(HashSet<String> injectedClasses) {
        // Includes each constructor parameter type named above: GlobalManager, SessionManager,
        // CacheManager and SharedPreferences.
        injectedClasses.add("com.github.pedrovgs.DraggablePanel");
        injectedClasses.add("com.belrora.manele.manele.ui.DashboardPresenter");
        injectedClasses.add("android.widget.GridView");
        injectedClasses.add("com.google.android.gms.ads.AdView");
        injectedClasses.add("android.widget.ImageView");
        injectedClasses.add("com.belrora.manele.manele.managers.GlobalManager");
        injectedClasses.add("android.content.SharedPreferences");
        injectedClasses.add("android.widget.Button");
        injectedClasses.add("android.widget.RelativeLayout");
        injectedClasses.add("android.widget.ListView");
        injectedClasses.add("info.hoang8f.android.segmented.SegmentedGroup");
        injectedClasses.add("com.belrora.manele.manele.managers.cache.CacheManager");
        injectedClasses.add("com.belrora.manele.manele.managers.SessionManager");

        // The two FragmentManager types are added only when the matching FragmentUtil flag is true
        // at the time of the call, so the set's contents depend on those flags.
        if (FragmentUtil.hasNative) {
            injectedClasses.add("android.app.FragmentManager");
        }

        if (FragmentUtil.hasSupport) {
            injectedClasses.add("android.support.v4.app.FragmentManager");
        }
    }
}
