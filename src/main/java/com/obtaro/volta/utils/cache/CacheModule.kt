/*
 * Dagger module that supplies the app's preferences, a Gson, and two cache repositories that both
 * read the secure preferences file. Only the auth repository is scoped to the application. The
 * user repository and Gson are built anew on each request.
 */
package com.obtaro.volta.utils.cache

import android.content.Context
import android.content.SharedPreferences
import com.obtaro.volta.app.AppModule
import com.obtaro.volta.app.BaseApplication
import com.obtaro.volta.utils.DaggerScope
import com.obtaro.volta.utils.authorization.AuthCacheRepository
import com.obtaro.volta.utils.authorization.AuthConverter
import com.obtaro.volta.utils.authorization.AuthRepository
import com.obtaro.volta.utils.user.UserCacheRepository
import com.obtaro.volta.utils.user.UserConverter
import com.obtaro.volta.utils.user.UserRepository
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Qualifier

@Module
abstract class CacheModule private constructor() {

    /**
     * Marks the private preferences file that holds credentials (auth data, cached user).
     */
    @Qualifier
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Secure

    @Module
    companion object {

        private const val SECURE_PREFERENCES = "com.obtaro.volta.secure"

        /**
         * MODE_PRIVATE limits the file to this app.
         */
        @Secure
        @Provides
        @JvmStatic
        fun provideSecureSharedPreferences(context: Context): SharedPreferences =
            context.getSharedPreferences(SECURE_PREFERENCES, Context.MODE_PRIVATE)

        /**
         * The app's default preferences are the one file AppModule names.
         */
        @Provides
        @JvmStatic
        fun provideDefaultSharedPreferences(context: Context): SharedPreferences =
            AppModule.provideSharedPreferences(context)

        /**
         * A plain Gson with default field names; it is unscoped, so each injection gets a new one.
         */
        @Provides
        @JvmStatic
        fun provideGson(): Gson = Gson()

        /**
         * Scoped to BaseApplication, so every injection shares one repository instance.
         */
        @DaggerScope(BaseApplication::class)
        @Provides
        @JvmStatic
        fun provideAuthRepository(
            @Secure preferences: SharedPreferences,
            authConverter: AuthConverter
        ): AuthRepository = AuthCacheRepository(preferences, authConverter)

        /**
         * Unscoped: each request builds a new repository over the same secure file.
         */
        @Provides
        @JvmStatic
        fun provideUserRepository(
            @Secure preferences: SharedPreferences,
            userConverter: UserConverter
        ): UserRepository = UserCacheRepository(preferences, userConverter)
    }
}
