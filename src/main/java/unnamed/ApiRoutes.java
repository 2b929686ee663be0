package unnamed;

/**
 * The API calls whose timing is reported (MetricsInterceptor): each route's path under ApiConfig.baseApi and the
 * feature code (WsSituationFunctionType) it is reported under.
 */
public final class ApiRoutes {

    /** One reported API route. */
    public static final class ApiRoute {
        private final String functionUrl;
        private final int functionType;

        ApiRoute(String functionUrl, int functionType) {
            this.functionUrl = functionUrl;
            this.functionType = functionType;
        }

        public String getFunctionUrl() {
            return functionUrl;
        }

        public int getFunctionType() {
            return functionType;
        }
    }

    // Feature codes of WsSituationFunctionType: 203 spoken-conversation tutor, 201 other AI calls.
    private static final ApiRoute[] ROUTES = {
            new ApiRoute("ai/guideLanguage", 203),
            new ApiRoute("ai/generateWords", 201),
            new ApiRoute("ai/generateWordDetails", 201),
            new ApiRoute("ai/transcribeProfile", 201),
            new ApiRoute("ai/guideFollowRead", 201),
            new ApiRoute("ai/makeSentence", 201),
            new ApiRoute("translate/photo", 201),
            new ApiRoute("practice/scenario/generate", 201),
    };

    private ApiRoutes() {
    }

    /** The route an encoded request path (e.g. "/api/ai/generateWords") belongs to, or null when it is not reported. */
    public static ApiRoute resolve(String encodedPath) {
        if (encodedPath == null) {
            return null;
        }
        for (ApiRoute route : ROUTES) {
            if (encodedPath.endsWith("/" + route.functionUrl)) {
                return route;
            }
        }
        return null;
    }
}
