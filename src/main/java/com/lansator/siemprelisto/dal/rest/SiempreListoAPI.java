/*
 * Declares the server's REST endpoints as a Retrofit interface, which Retrofit implements at
 * runtime, for example through RestClientFactory.createService. Each {name} in a path is filled
 * from the matching @Path argument, and any @Body argument is written as JSON by the adapter's
 * Gson converter. Every method but sendDiagnostic returns void and hands the decoded reply, or a
 * RetrofitError, to its trailing Callback. Seven methods take the Authorization header value as an
 * argument. The rest carry only the headers the adapter's interceptor adds, if any. Paths are
 * relative to the endpoint set on the adapter.
 */
package com.lansator.siemprelisto.dal.rest;

import com.lansator.siemprelisto.dal.model.Badge;
import com.lansator.siemprelisto.dal.model.Benefit;
import com.lansator.siemprelisto.dal.model.Branch;
import com.lansator.siemprelisto.dal.model.Brand;
import com.lansator.siemprelisto.dal.model.CardDescription;
import com.lansator.siemprelisto.dal.model.CityInfo;
import com.lansator.siemprelisto.dal.model.CodeNameItem;
import com.lansator.siemprelisto.dal.model.ConsumptionRequest;
import com.lansator.siemprelisto.dal.model.Coupon;
import com.lansator.siemprelisto.dal.model.Contact;
import com.lansator.siemprelisto.dal.model.ContactInfo;
import com.lansator.siemprelisto.dal.model.ContactPersonType;
import com.lansator.siemprelisto.dal.model.CompanyProfile;
import com.lansator.siemprelisto.dal.model.ContentEnvelope;
import com.lansator.siemprelisto.dal.model.DeviceMessage;
import com.lansator.siemprelisto.dal.model.DocumentIdentifier;
import com.lansator.siemprelisto.dal.model.DocumentType;
import com.lansator.siemprelisto.dal.model.EmptyEntity;
import com.lansator.siemprelisto.dal.model.SocialUserProfile;
import com.lansator.siemprelisto.dal.model.IdEntity;
import com.lansator.siemprelisto.dal.model.Item;
import com.lansator.siemprelisto.dal.model.Line;
import com.lansator.siemprelisto.dal.model.LoginCredentials;
import com.lansator.siemprelisto.dal.model.LoginRequest;
import com.lansator.siemprelisto.dal.model.Offer;
import com.lansator.siemprelisto.dal.model.PasswordUpdate;
import com.lansator.siemprelisto.dal.model.PaymentResult;
import com.lansator.siemprelisto.dal.model.PaymentSchedule;
import com.lansator.siemprelisto.dal.model.Points;
import com.lansator.siemprelisto.dal.model.Policy;
import com.lansator.siemprelisto.dal.model.PolicyRequest;
import com.lansator.siemprelisto.dal.model.UserProfile2;
import com.lansator.siemprelisto.dal.model.PurchaseRequest;
import com.lansator.siemprelisto.dal.model.Quantity;
import com.lansator.siemprelisto.dal.model.Remission;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.model.SessionInfo;
import com.lansator.siemprelisto.dal.model.LoginRequest2;
import com.lansator.siemprelisto.dal.model.AssignmentDetail;
import com.lansator.siemprelisto.dal.model.UserAccount;
import com.lansator.siemprelisto.dal.model.UserIdentity;
import com.lansator.siemprelisto.dal.model.UserProfile;
import com.lansator.siemprelisto.dal.model.VehicleClass;
import com.lansator.siemprelisto.dal.model.VehicleDetail;
import com.lansator.siemprelisto.dal.model.VehicleSpecs;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface SiempreListoAPI {
    /**
     * All four values go into the path without URL encoding (encode = false), so each must already
     * be path-safe; a '/' inside one would add a segment. The reply is decoded into a Session.
     */
    @POST("/usuarios/{usuario}/activacion/{codigo}/{deviceId}/{platform}")
    @Headers("Content-Type: application/json")
    void activateAccount(
            @Path(value = "usuario", encode = false) String email,
            @Path(value = "codigo", encode = false) String activationCode,
            @Path(value = "deviceId", encode = false) String deviceId,
            @Path(value = "platform", encode = false) String platform,
            Callback<Session> callback);

    /**
     * The Quantity is sent as the JSON body. getPurchaseConfiguration sends the same body type to
     * a different path, under /usuarios/ofertas.
     */
    @POST("/ofertas/{idOferta}")
    @Headers("Content-Type: application/json")
    void buyOffer(
            @Path(value = "idOferta", encode = false) long idOffer,
            @Body Quantity quantity,
            Callback<PaymentResult> callback);

    /**
     * Shares its URL with removePrize and differs only in using POST instead of DELETE. No body is
     * sent; both ids travel in the path.
     */
    @POST("/usuarios/{usuario}/remisiones/{premio}")
    @Headers("Content-Type: application/json")
    void assignPrize(
            @Path(value = "usuario", encode = false) String email,
            @Path(value = "premio", encode = false) long idReward,
            Callback<AssignmentDetail> callback);

    /**
     * Same URL as removeBenefit, which uses DELETE; here the reply is decoded into a Coupon, there
     * into EmptyEntity.
     */
    @POST("/usuarios/{usuario}/beneficios/{beneficio}")
    @Headers("Content-Type: application/json")
    void assignBenefit(
            @Path(value = "usuario", encode = false) String email,
            @Path(value = "beneficio", encode = false) long idBenefit,
            Callback<Coupon> callback);

    /**
     * GET on the /activacion path that activateAccount extends with code, device id and platform
     * segments.
     */
    @GET("/usuarios/{usuario}/activacion")
    @Headers("Content-Type: application/json")
    void getActivationCode(
            @Path(value = "usuario", encode = false) String email,
            Callback<EmptyEntity> callback);

    /**
     * accessToken is sent verbatim as the Authorization header, so it must hold the complete
     * header value; a null value omits the header. The trailing 0 is a fixed path segment, not a
     * parameter.
     */
    @GET("/usuarios/{usuario}/beneficios/0")
    @Headers("Content-Type: application/json")
    void getBenefitHistory(
            @Header("Authorization") String accessToken,
            @Path(value = "usuario", encode = false) String email,
            Callback<List<Benefit>> callback);

    /**
     * Callback<Object> leaves the shape to Gson: a JSON object arrives as a map, an array as a
     * list and each number as a Double, so callers must cast and convert the values.
     */
    @GET("/beneficios/{idBeneficio}")
    @Headers("Content-Type: application/json")
    void getBenefitInfo(
            @Path(value = "idBeneficio", encode = false) long idBenefit,
            Callback<Object> callback);

    /**
     * Both ints are written into the path as decimal text with default encoding.
     * getDirectoryPaginated and getPrizePaginated follow the same /empresas/{idEmpresa}/.../{page}
     * pattern.
     */
    @GET("/empresas/{idEmpresa}/beneficios/{page}")
    @Headers("Content-Type: application/json")
    void getBenefitPaginated(
            @Path("idEmpresa") int idCompany,
            @Path("page") int page,
            Callback<Object> callback);

    @GET("/usuarios/{usuario}/sucursales")
    @Headers("Content-Type: application/json")
    void getBranch(
            @Path(value = "usuario", encode = false) String email,
            Callback<List<Branch>> callback);

    @GET("/empresas/{idEmpresa}/categorias")
    @Headers("Content-Type: application/json")
    void getCategories(
            @Path("idEmpresa") int idCompany,
            Callback<List<Badge>> callback);

    @GET("/categorias/{idCategoria}")
    @Headers("Content-Type: application/json")
    void getCategory(
            @Path("idCategoria") int idCategory,
            Callback<Object> callback);

    @GET("/categorias/{idCategoria}/proveedores/{idProveedor}")
    @Headers("Content-Type: application/json")
    void getCategoryProvider(
            @Path("idCategoria") int idCategory,
            @Path("idProveedor") long idProvider,
            Callback<Object> callback);

    /**
     * Same base path as getShowcase plus a category segment; both decode into a list of untyped
     * Gson values.
     */
    @GET("/empresas/{idEmpresa}/vitrina/{idCategoria}")
    @Headers("Content-Type: application/json")
    void getCategoryShowcase(
            @Path("idEmpresa") int idCompany,
            @Path("idCategoria") int idCategory,
            Callback<List<Object>> callback);

    /**
     * The /soat endpoints take insuranceCompanyId as a String, while company ids under /empresas
     * are ints; here the value is URL-encoded into the path.
     */
    @GET("/soat/{insuranceCompanyId}/ciiu")
    @Headers("Content-Type: application/json")
    void getCiiu(
            @Path("insuranceCompanyId") String insuranceCompanyId,
            Callback<List<Item>> callback);

    @GET("/soat/{insuranceCompanyId}/ciudades")
    @Headers("Content-Type: application/json")
    void getCities(
            @Path("insuranceCompanyId") String  insuranceCompanyId,
            Callback<List<CityInfo>> callback);

    /**
     * The reply must be a JSON array to fit List<CompanyProfile>. A JSON object would fail
     * conversion and reach Callback.failure as a RetrofitError of kind CONVERSION.
     */
    @GET("/usuarios/{usuario}/empresas")
    @Headers("Content-Type: application/json")
    void getCompany(
            @Header("Authorization") String accessToken,
            @Path(value = "usuario", encode = false) String email,
            Callback<List<CompanyProfile>> callback);

    @GET("/empresas")
    @Headers("Content-Type: application/json")
    void getCompanyRecap(
            Callback<List<IdEntity>> callback);

    /**
     * A lookup done with POST: the DocumentIdentifier travels in the request body instead of the
     * path, and the reply is decoded into a Contact.
     */
    @POST("/soat/{insuranceCompanyId}/contactos")
    @Headers("Content-Type: application/json")
    void getContact(
            @Path(value = "insuranceCompanyId") String insuranceCompanyId,
            @Body DocumentIdentifier identifier,
            Callback<Contact> callback);

    @GET("/soat/{insuranceCompanyId}/documentos")
    @Headers("Content-Type: application/json")
    void getContactDocumentTypes(
            @Path(value = "insuranceCompanyId") String insuranceCompanyId,
            Callback<List<DocumentType>> callback);

    @GET("/soat/{insuranceCompanyId}/contenido")
    @Headers("Content-Type: application/json")
    void getContentCache(
            @Path("insuranceCompanyId") String insuranceCompanyId,
            Callback<ContentEnvelope> callback);

    @GET("/empresas/{idEmpresa}/directorio/{page}")
    @Headers("Content-Type: application/json")
    void getDirectoryPaginated(
            @Path("idEmpresa") int idCompany,
            @Path("page") int page,
            Callback<Object> callback);

    /**
     * Unlike the other /soat calls this path has no insurance company segment, and it takes the
     * Authorization value as an argument.
     */
    @GET("/soat/emisiones")
    @Headers("Content-Type: application/json")
    void getInsurancePolicies(
            @Header("Authorization") String accessToken,
            Callback<List<Policy>> callback);

    /**
     * The license plate is URL-encoded into the path. getVehicleTariff also decodes its reply into
     * VehicleDetail.
     */
    @GET("/soat/{insuranceCompanyId}/polizas/{licensePlate}")
    @Headers("Content-Type: application/json")
    void getInsurancePolicyExpiration(
            @Path("insuranceCompanyId") String insuranceCompanyId,
            @Path("licensePlate") String licensePlate,
            Callback<VehicleDetail> callback);

    /**
     * Shares its URL with updatePassword; this call uses GET with no body, that one uses PUT with
     * a PasswordUpdate body.
     */
    @GET("/usuarios/{usuario}/passwordReset")
    @Headers("Content-Type: application/json")
    void getNewPassword(
            @Path(value = "usuario", encode = false) String email,
            Callback<EmptyEntity> callback);

    @GET("/usuarios/{usuario}/notificaciones")
    @Headers("Content-Type: application/json")
    void getNotifications(
            @Path(value = "usuario", encode = false) String email,
            Callback<List<Object>> callback);

    @GET("/ofertas/{idOferta}")
    @Headers("Content-Type: application/json")
    void getOfferInfo(
            @Path(value = "idOferta", encode = false) long idOffer,
            Callback<Offer> callback);

    /**
     * /usuarios/{usuario}/pagos/{pago} is shared by getPaymentConfiguration, makePayment and
     * removePayment. The long payment id keeps default encoding, while the email is inserted raw.
     */
    @GET("/usuarios/{usuario}/pagos/{pago}/configuracion")
    @Headers("Content-Type: application/json")
    void getPaymentConfiguration(
            @Path(value = "usuario", encode = false) String email,
            @Path("pago") long idPayment,
            Callback<Object> callback);

    @GET("/usuarios/{usuario}/pagos/historial")
    @Headers("Content-Type: application/json")
    void getPaymentHistory(
            @Path(value = "usuario", encode = false) String email,
            Callback<List<Object>> callback);

    @GET("/soat/pagos")
    @Headers("Content-Type: application/json")
    void getPaymentTypes(
            Callback<List<CodeNameItem>> callback);

    @GET("/soat/{insuranceCompanyId}/tipoPersonas")
    @Headers("Content-Type: application/json")
    void getPersonTypes(
            @Path(value = "insuranceCompanyId") String insuranceCompanyId,
            Callback<List<ContactPersonType>> callback);

    /**
     * The fixed /0 segment makes this URL the same as /remisiones/{premio} with a prize id of 0.
     * assignPrize or removePrize called with 0 would reach it with POST or DELETE instead of GET.
     */
    @GET("/usuarios/{usuario}/remisiones/0")
    @Headers("Content-Type: application/json")
    void getPrizeHistory(
            @Header("Authorization") String accessToken,
            @Path(value = "usuario", encode = false) String email,
            Callback<List<Remission>> callback);

    @GET("/remisiones/{idRemision}")
    @Headers("Content-Type: application/json")
    void getPrizeInfo(
            @Path(value = "idRemision", encode = false) long idPrize,
            Callback<Object> callback);

    @GET("/empresas/{idEmpresa}/premios/{page}")
    @Headers("Content-Type: application/json")
    void getPrizePaginated(
            @Path("idEmpresa") int idCompany,
            @Path("page") int page,
            Callback<Object> callback);

    /**
     * updateProfile PUTs a whole UserProfile2 back to this same path, and that method takes no
     * Authorization argument.
     */
    @GET("/usuarios/{usuario}/perfil")
    @Headers("Content-Type: application/json")
    void getProfile(
            @Header("Authorization") String accessToken,
            @Path(value = "usuario", encode = false) String email,
            Callback<UserProfile2> callback);

    @GET("/empresas/{idEmpresa}/proveedores/{idProveedor}")
    @Headers("Content-Type: application/json")
    void getProvider(
            @Path("idEmpresa") int idCompany,
            @Path("idProveedor") long idProvider,
            Callback<Object> callback);

    /**
     * Fills three path segments: an int category, a long provider and an int page.
     * getProviderPrizes has the same shape, with premios in place of beneficios.
     */
    @GET("/categorias/{idCategoria}/proveedores/{idProveedor}/beneficios/{page}")
    @Headers("Content-Type: application/json")
    void getProviderBenefits(
            @Path("idCategoria") int idCategory,
            @Path("idProveedor") long idProvider,
            @Path("page") int page,
            Callback<Object> callback);

    /**
     * Decodes into the same List<CityInfo> as getCities, but the path adds a provider id segment.
     */
    @GET("/soat/{insuranceCompanyId}/proveedores/{providerId}/ciudades")
    @Headers("Content-Type: application/json")
    void getProviderCities(
            @Path(value = "insuranceCompanyId") String insuranceCompanyId,
            @Path(value = "providerId") long idProvider,
            Callback<List<CityInfo>> callback);

    @GET("/categorias/{idCategoria}/proveedores/{idProveedor}/premios/{page}")
    @Headers("Content-Type: application/json")
    void getProviderPrizes(
            @Path("idCategoria") int idCategory,
            @Path("idProveedor") long idProvider,
            @Path("page") int page,
            Callback<Object> callback);

    /**
     * POST lets the Quantity travel as a JSON body. Unlike getPaymentConfiguration, the path has
     * no user segment.
     */
    @POST("/usuarios/ofertas/{oferta}/configuracion")
    @Headers("Content-Type: application/json")
    void getPurchaseConfiguration(
            @Path("oferta") long idOffer,
            @Body Quantity quantity,
            Callback<Object> callback);

    @GET("/usuarios/{usuario}/ofertas/0")
    @Headers("Content-Type: application/json")
    void getPurchaseHistory(
            @Header("Authorization") String accessToken,
            @Path(value = "usuario", encode = false) String email,
            Callback<List<Offer>> callback);

    @GET("/empresas/{idEmpresa}/vitrina")
    @Headers("Content-Type: application/json")
    void getShowcase(
            @Path("idEmpresa") int idCompany,
            Callback<List<Object>> callback);

    /**
     * The reply is decoded into a single Points object, not a list.
     */
    @GET("/usuarios/{usuario}/saldo")
    @Headers("Content-Type: application/json")
    void getUserBalance(
            @Header("Authorization") String accessToken,
            @Path(value = "usuario", encode = false) String email,
            Callback<Points> callback);

    @GET("/soat/{insuranceCompanyId}/marcas")
    @Headers("Content-Type: application/json")
    void getVehicleBrands(
            @Path(value = "insuranceCompanyId") String insuranceCompanyId,
            Callback<List<Brand>> callback);

    @GET("/soat/{insuranceCompanyId}/claseVehiculos")
    @Headers("Content-Type: application/json")
    void getVehicleClass(
            @Path("insuranceCompanyId") String insuranceCompanyId,
            Callback<List<VehicleClass>> callback);

    /**
     * The int brand id becomes the path segment after /marcas, so lines are requested one brand at
     * a time.
     */
    @GET("/soat/{insuranceCompanyId}/marcas/{brandId}/lineas")
    @Headers("Content-Type: application/json")
    void getVehicleLines(
            @Path("insuranceCompanyId") String  insuranceCompanyId,
            @Path("brandId") int idBrand,
            Callback<List<Line>> callback);

    /**
     * POSTs the VehicleSpecs as JSON and decodes the reply into VehicleDetail, so one model type
     * serves both this call and getInsurancePolicyExpiration.
     */
    @POST("/soat/{insuranceCompanyId}/tarifas")
    @Headers("Content-Type: application/json")
    void getVehicleTariff(
            @Path("insuranceCompanyId") String  insuranceCompanyId,
            @Body VehicleSpecs vehicle,
            Callback<VehicleDetail> callback);

    /**
     * The path has no user segment; everything sent is in the SocialUserProfile body.
     */
    @PUT("/usuarios/failedLogin")
    @Headers("Content-Type: application/json")
    void logFailedLogin(
            @Body SocialUserProfile report,
            Callback<EmptyEntity> callback);

    /**
     * Same method, path and body type as createSocialAccount. Only the callback type differs, so
     * the same kind of reply is decoded as a Session here and as EmptyEntity there.
     */
    @POST("/usuarios/loginSocial")
    @Headers("Content-Type: application/json")
    void loginSocial(
            @Body LoginRequest2 credentials,
            Callback<Session> callback);

    @POST("/usuarios/{usuario}/logout")
    @Headers("Content-Type: application/json")
    void logout(
            @Path(value = "usuario", encode = false) String email,
            @Body SessionInfo sessionInfo,
            Callback<EmptyEntity> callback);

    /**
     * The CardDescription goes in the JSON body. buyOffer and purchaseOffer also decode into
     * PaymentResult.
     */
    @POST("/usuarios/{usuario}/pagos/{pago}/transaccion")
    @Headers("Content-Type: application/json")
    void makePayment(
            @Path(value = "usuario", encode = false) String email,
            @Path("pago") long idPayment,
            @Body CardDescription cardDescription,
            Callback<PaymentResult> callback);

    /**
     * Unlike makePayment, the path has no user; only the offer id and the PurchaseRequest body are
     * sent, plus any adapter headers.
     */
    @POST("/usuarios/ofertas/{idOferta}/transaccion")
    @Headers("Content-Type: application/json")
    void purchaseOffer(
            @Path("idOferta") long idOffer,
            @Body PurchaseRequest request,
            Callback<PaymentResult> callback);

    /**
     * POSTs to the bare /usuarios path. signIn POSTs to /usuarios/{usuario}, so adding an email
     * segment turns this into a different call.
     */
    @POST("/usuarios")
    @Headers("Content-Type: application/json")
    void registerAccount(
            @Body UserAccount userAccount,
            Callback<EmptyEntity> callback);

    @DELETE("/usuarios/{usuario}/beneficios/{beneficio}")
    @Headers("Content-Type: application/json")
    void removeBenefit(
            @Path(value = "usuario", encode = false) String email,
            @Path(value = "beneficio", encode = false) long idBenefit,
            Callback<EmptyEntity> callback);

    @DELETE("/usuarios/{usuario}/pagos/{pago}")
    @Headers("Content-Type: application/json")
    void removePayment(
            @Path(value = "usuario", encode = false) String email,
            @Path("pago") long idPayment,
            Callback<EmptyEntity> callback);

    @DELETE("/usuarios/{usuario}/remisiones/{premio}")
    @Headers("Content-Type: application/json")
    void removePrize(
            @Path(value = "usuario", encode = false) String email,
            @Path(value = "premio", encode = false) long idReward,
            Callback<EmptyEntity> callback);

    /**
     * POSTs LoginCredentials to /usuarios/reset with no user in the path, apart from the
     * passwordReset pair used by getNewPassword and updatePassword.
     */
    @POST("/usuarios/reset")
    @Headers("Content-Type: application/json")
    void resetPassword(
            @Body LoginCredentials credentials,
            Callback<EmptyEntity> callback);

    /**
     * Declared without a Callback, so Retrofit runs it synchronously. It blocks the calling thread
     * until the reply arrives, returns the raw Response without converting it and throws
     * RetrofitError on failure. It must not be called on the Android main thread.
     */
    @POST("/usuarios/{usuario}/diagnostico")
    @Headers("Content-Type: application/json")
    Response sendDiagnostic(
            @Path(value = "usuario", encode = false) String email,
            @Body DeviceMessage message);

    /**
     * The whole List<ContactInfo> is sent as a JSON array body; an empty list goes out as [].
     */
    @POST("/usuarios/{usuario}/invitar")
    @Headers("Content-Type: application/json")
    void sendInvitation(
            @Path(value = "usuario", encode = false) String email,
            @Body List<ContactInfo> contactInfo,
            Callback<EmptyEntity> callback);

    /**
     * The email goes into the path unencoded and the LoginRequest into the body; the reply is
     * decoded into a Session.
     */
    @POST("/usuarios/{usuario}")
    @Headers("Content-Type: application/json")
    void signIn(
            @Path(value = "usuario", encode = false) String email,
            @Body LoginRequest credentials,
            Callback<Session> callback);

    /**
     * Shares the PolicyRequest body type with submitNewPendingInsurancePolicy. This call posts to
     * /emisiones and decodes a PaymentSchedule; that one posts to /pendientes and decodes
     * EmptyEntity.
     */
    @POST("/soat/{insuranceCompanyId}/emisiones")
    @Headers("Content-Type: application/json")
    void submitNewInsurancePolicy(
            @Path(value = "insuranceCompanyId") String insuranceCompanyId,
            @Body PolicyRequest policyRequest,
            Callback<PaymentSchedule> callback);

    @POST("/soat/{insuranceCompanyId}/pendientes")
    @Headers("Content-Type: application/json")
    void submitNewPendingInsurancePolicy(
            @Path(value = "insuranceCompanyId") String insuranceCompanyId,
            @Body PolicyRequest policyRequest,
            Callback<EmptyEntity> callback);

    /**
     * Both path values keep default encoding. The body is UserProfile, a different model from the
     * UserProfile2 used by getProfile and updateProfile.
     */
    @POST("/soat/{insuranceCompanyId}/proveedores/{providerId}/solicitudes")
    @Headers("Content-Type: application/json")
    void submitPendingContact(
            @Path(value = "insuranceCompanyId") String  insuranceCompanyId,
            @Path(value = "providerId") long idProvider,
            @Body UserProfile requestorProfile,
            Callback<EmptyEntity> callback);

    @PUT("/usuarios/{usuario}/passwordReset")
    @Headers("Content-Type: application/json")
    void updatePassword(
            @Path(value = "usuario", encode = false) String email,
            @Body PasswordUpdate body,
            Callback<EmptyEntity> callback);

    /**
     * The whole UserProfile2 is sent as the body, the same type getProfile returns.
     */
    @PUT("/usuarios/{usuario}/perfil")
    @Headers("Content-Type: application/json")
    void updateProfile(
            @Path(value = "usuario", encode = false) String email,
            @Body UserProfile2 profile,
            Callback<EmptyEntity> callback);

    /**
     * validateBenefit and validatePrize differ only in the beneficios or remisiones segment. The
     * code is URL-encoded into the path because encode keeps its default here.
     */
    @POST("/empresas/beneficios/consumo/{codigo}")
    @Headers("Content-Type: application/json")
    void validateBenefit(
            @Path("codigo") String code,
            @Body ConsumptionRequest request,
            Callback<Object> callback);

    @POST("/empresas/remisiones/consumo/{codigo}")
    @Headers("Content-Type: application/json")
    void validatePrize(
            @Path("codigo") String code,
            @Body ConsumptionRequest request,
            Callback<Object> callback);

    /**
     * PUTs a UserIdentity body to /documento, a separate path from the /perfil path that
     * updateProfile writes.
     */
    @PUT("/usuarios/{usuario}/documento")
    @Headers("Content-Type: application/json")
    void completeProfile(
            @Path(value = "usuario", encode = false) String email,
            @Body UserIdentity identity,
            Callback<EmptyEntity> callback);

    @POST("/usuarios/loginSocial")
    @Headers("Content-Type: application/json")
    void createSocialAccount(
            @Body LoginRequest2 socialCredentials,
            Callback<EmptyEntity> callback);
}
